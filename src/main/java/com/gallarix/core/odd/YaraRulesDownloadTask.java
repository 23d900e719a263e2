/*
 * Refreshes locally stored YARA rule files from a remote bucket whenever the bucket reports a
 * newer last-modified time than the one saved for that file. doTask drives downloadYaraRules,
 * which reads the saved name-to-time map from persistence, picks the bucket from stored
 * configuration, and walks every YaraFile that is in use. Each downloaded file is written and then
 * loaded. The first load failure restores all backed-up earlier versions, sends a diagnostic event
 * and stops. Only when at least one file loads successfully are the updated map saved and the
 * threat factor rules refreshed.
 */
package com.gallarix.core.odd;

import com.velrino.odd.YaraFile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallarix.core.daily_tasks.DailyTask;
import com.gallarix.core.policy.OddApi;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import localserver.LocalServerService;
import logging.Logger;
import persistence.PersistenceManager;
import provider.UtilsProvider;
import threatfactors.AppThreatFactorsUtils;
import org.apache.commons.lang3.StringUtils;

public class YaraRulesDownloadTask implements DailyTask {

    private final OddApi oddApi;
    private final PersistenceManager persistenceManager;
    private final UtilsProvider<AppThreatFactorsUtils> appThreatFactorsUtilsProvider;
    private final LocalServerService localServerService;

    YaraRulesDownloadTask(final OddApi oddApi, final PersistenceManager persistenceManager,
                          final UtilsProvider<AppThreatFactorsUtils> appThreatFactorsUtilsProvider,
                          final LocalServerService localServerService) {
        this.oddApi = oddApi;
        this.persistenceManager = persistenceManager;
        this.appThreatFactorsUtilsProvider = appThreatFactorsUtilsProvider;
        this.localServerService = localServerService;
    }

    private void downloadYaraRules() throws IOException {
        // Holds the previous contents of every file overwritten in this run, so a later failure
        // can roll all of them back, not just the one that failed.
        Map<YaraFile, byte[]> backUpFiles = new HashMap<>();
        Map<String, Long> existingFilesMap = loadFilesMap();
        OddApi.OddBucket oddBucket = getOddBucket();
        Map<String, Long> newFilesMap = oddApi.getFilesLastModified(oddBucket);

        Logger.debug("Downloading yara rules from bucket: " + oddBucket);
        Logger.debug("Existing yara files last updated: " + existingFilesMap);
        Logger.debug("New yara files last updated: " + newFilesMap);

        boolean yaraFilesUpdated = false;
        for (YaraFile yaraFile : YaraFile.values()) {
            String yaraFileName = yaraFile.getFilename();

            // check if we need to download this file
            if (!yaraFile.isInUse()) {
                Logger.debug("Yara file " + yaraFileName + " not in use, skipping");
                continue;
            }

            Long newLastModified = newFilesMap.get(yaraFileName);
            if (newLastModified == null) {
                Logger.info("Yara file " + yaraFileName + " is missing in bucket " + oddBucket
                        + ", skipping");
                continue;
            }

            Long existingLastModified = existingFilesMap.get(yaraFileName);
            // A file is skipped only when its saved time is at least the remote one: saved 1000
            // and remote 1000 skips, while saved 900 and remote 1000 downloads. A missing saved
            // entry always downloads.
            if (existingLastModified != null && existingLastModified >= newLastModified) {
                Logger.debug("Yara file exists and up to date: " + yaraFileName + ", skipping");
                continue;
            }

            Logger.debug("Processing file: " + yaraFileName);
            // The download happens before the old copy is touched, so if this call throws, the
            // existing file is still intact.
            byte[] updatedFile = oddApi.downloadFile(oddBucket, yaraFileName);
            if (persistenceManager.isFileExists(yaraFileName)) {
                // The old bytes must be read before deletion so that restoreOldFiles can write
                // them back.
                backUpFiles.put(yaraFile, persistenceManager.readFile(yaraFileName));
                persistenceManager.deleteFile(yaraFileName);
            }
            // either a new file or an update to an existing one
            persistenceManager.writeFile(yaraFileName, updatedFile);
            if (!oddApi.loadYaraFile(yaraFile)) {
                // error loading yara files, revert to old files
                restoreOldFiles(backUpFiles);
                localServerService.sendDiagnosticEvent("YARA_LOADING", yaraFileName + " failed");
                // Returning here skips saving the map, so files loaded earlier in this run are
                // downloaded again next time; their times were recorded only in memory.
                return;
            }

            // If we change this yara file, store its new last changed time
            existingFilesMap.put(yaraFileName, newLastModified);
            yaraFilesUpdated = true;
            localServerService.sendDiagnosticEvent("YARA_LOADING", yaraFileName + " success");

        }

        // if anything changed, save the map and refresh the threat factors
        if (yaraFilesUpdated) {
            saveFilesMap(existingFilesMap);
            appThreatFactorsUtilsProvider.get().refreshYaraRules();
        }

        Logger.debug("Finished downloading ODD yara files");
    }

    /**
     * Rewrites each backed-up file and reloads it; a failed reload is only logged. Files that had
     * no earlier version are not in the map and are not handled here.
     */
    private void restoreOldFiles(Map<YaraFile, byte[]> backUpFiles) throws IOException {
        for (Map.Entry<YaraFile, byte[]> e : backUpFiles.entrySet()) {
            YaraFile yaraFile = e.getKey();
            String fileName = yaraFile.getFilename();
            byte[] fileContent = e.getValue();

            persistenceManager.deleteFile(fileName);
            persistenceManager.writeFile(fileName, fileContent);

            boolean restoreOldSuccess = oddApi.loadYaraFile(yaraFile);
            Logger.error("After failure, file " + yaraFile +
                    " restored [restoreSuccess=" + restoreOldSuccess + "]");
        }
        Logger.error("Error in downloading files, old files restored: " + backUpFiles.keySet());
    }

    /**
     * Falls back to PROD when reading or parsing the stored bucket name throws for any reason.
     */
    private OddApi.OddBucket getOddBucket() {
        OddApi.OddBucket oddBucket;
        try {
            String oddBucketStr = persistenceManager.getString(PersistenceManager.PersistenceKey.AWS_ODD_BUCKET_NAME);
            oddBucket = OddApi.OddBucket.parseDeviceConfiguration(oddBucketStr);
        } catch (Exception e) {
            Logger.exception("Error parsing odd bucket", e);
            oddBucket = OddApi.OddBucket.PROD;
        }
        return oddBucket;
    }

    /**
     * Serialises the map as JSON under the last-modified key; any failure is logged and swallowed,
     * so the task still finishes.
     */
    private void saveFilesMap(Map<String, Long> finesToSave) {
        try {
            Type type = new TypeToken<Map<String, Long>>() {
            }.getType();
            String filesMapJson = new Gson().toJson(finesToSave, type);
            persistenceManager.putString(PersistenceManager.PersistenceKey.YARA_FILES_LAST_MODIFIED_MAP, filesMapJson);
        } catch (Exception e) {
            Logger.exception("Error saving files map", e);
        }
    }

    /**
     * Returns an empty map when nothing is stored or parsing throws, which makes every in-use file
     * look new.
     */
    private Map<String, Long> loadFilesMap() {
        Map<String, Long> files = new HashMap<>();
        try {
            String filesMapJson = persistenceManager.getString(PersistenceManager.PersistenceKey
                    .YARA_FILES_LAST_MODIFIED_MAP);
            if (StringUtils.isNotEmpty(filesMapJson)) {
                Type type = new TypeToken<Map<String, Long>>() {
                }.getType();
                files = new Gson().fromJson(filesMapJson, type);
            }
        } catch (Exception e) {
            Logger.exception("Error loading files map", e);
        }


        return files;
    }

    @Override
    public boolean doTask() throws IOException {
        Logger.debug("Starting Yara rules download chore");
        downloadYaraRules();
        Logger.debug("Ending Yara rules download chore");
        return true;
    }
}
