/*
 * Daily task that keeps local YARA rule files in step with a storage bucket. It compares the
 * last-modified times listed in the bucket with a map saved in SecurityConfigStore, then downloads
 * each in-use file that is new or newer, writes it locally and has BucketClient load it. If a load
 * fails, files replaced earlier in the run are written back and reloaded, and the run stops.
 * Otherwise, when anything changed, the updated map is saved and the threat-factor cache is
 * invalidated.
 */
package yara;

import app.cache.ThreatFactorCache;
import app.events.SecurityConfigStore;
import com.velrino.odd.YaraRuleFile;
import com.google.gson.Gson;
import com.gallarix.core.gson.GsonHelper;
import com.gallarix.storage.BucketClient;
import device.DeviceInfoProvider;
import javax.inject.Provider;
import logging.Logger;
import com.gallarix.core.daily_tasks.DailyTask;
import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class YaraDownloadChore implements DailyTask {

    private final BucketClient bucketClient;
    private final SecurityConfigStore settings;
    private final Provider<ThreatFactorCache> threatFactorCacheProvider;
    private final DeviceInfoProvider reporter;

    /**
     * Package-private; YaraDownloadChoreFactory.create builds instances.
     */
    YaraDownloadChore(BucketClient bucketClient,
                      SecurityConfigStore settings,
                      Provider<ThreatFactorCache> threatFactorCacheProvider,
                      DeviceInfoProvider reporter) {

        this.bucketClient = bucketClient;
        this.settings = settings;
        this.threatFactorCacheProvider = threatFactorCacheProvider;
        this.reporter = reporter;
    }


    /**
     * Stores the map as JSON under YARA_FILES_LAST_MODIFIED_MAP. A failure is only logged and
     * leaves the old map, so the same files count as newer and are fetched again next run.
     */
    private void saveFilesMap(final Map<String, Long> lastUpdatedMap) {
        try {
            String gsonMapText = new Gson().toJson(lastUpdatedMap, GsonHelper.STRING_LONG_MAP_TYPE);
            settings.putString(SecurityConfigStore.StringConfigKey.YARA_FILES_LAST_MODIFIED_MAP, gsonMapText);
        } catch (Exception e) {
            Logger.error("Error saving files map", e);
        }
    }

    private void downloadRules() throws IOException {

        // Holds the old bytes of every file replaced so far in this run, so a later failure can
        // put all of them back, not just the failing one.
        Map<YaraRuleFile, byte[]> yaraFilesToRestore = new HashMap<>();

        //existing local map
        final Map<String, Long> existingYaraFilesLastUpdateMap = loadFilesMap();

        BucketClient.Bucket bucket = getBucket();
        //latest remote map
        final Map<String, Long> newYaraFilesLastUpdateMap = bucketClient.getLastModifiedTimes(bucket);

        boolean anyFileWasChanged = false;

        Logger.debug("Downloading yara rules from bucket: " + bucket);
        Logger.debug("Existing yara files last updated: " + existingYaraFilesLastUpdateMap);
        Logger.debug("New yara files last updated: " + newYaraFilesLastUpdateMap);

        // Files are handled in YaraRuleFile declaration order, so a failure stops before any later
        // file is checked.
        for (YaraRuleFile yaraRuleFile : YaraRuleFile.values()) {

            final String yaraFileName = yaraRuleFile.getFilename();
            if (!yaraRuleFile.isInUse()) {
                Logger.debug("Yara file " + yaraFileName + " not in use, skipping");
                continue;
            } else {
                Long newFileLastModified = newYaraFilesLastUpdateMap.get(yaraFileName);

                // No remote time means the file is absent from the bucket; the local copy and its
                // stored time are left alone.
                if (newFileLastModified == null) {
                    Logger.info("Yara file " + yaraFileName + " is missing in bucket " + bucket + ", skipping");
                    continue; // file does not exist in bucket
                }

                Long existingFileLastModified = existingYaraFilesLastUpdateMap.get(yaraFileName);

                // Fetches when no time is stored or the stored one is older. For example, stored
                // 100 and remote 120 downloads, while stored 120 or later skips.
                if (existingFileLastModified == null || existingFileLastModified < newFileLastModified) {
                    Logger.debug("Processing file: " + yaraFileName);
                    // An IOException here propagates out of execute.
                    byte[] remoteBytes = bucketClient.downloadFile(bucket, yaraFileName);

                    // A file with no earlier local copy gets no backup entry, so a later restore
                    // leaves the new copy in place.
                    if (settings.hasFile(yaraFileName)) {
                        //store the existing yara file for possible restore
                        yaraFilesToRestore.put(yaraRuleFile, settings.readFileBytes(yaraFileName));
                        settings.deleteFile(yaraFileName);
                    }

                    settings.writeFile(yaraFileName, remoteBytes);

                    // A false result is treated as a failed load of the new file.
                    boolean isRestoreSuccess = bucketClient.restoreFile(yaraRuleFile);

                    if (!isRestoreSuccess) {
                        restoreFiles(yaraFilesToRestore);
                        reporter.logEvent("YARA_LOADING", yaraFileName + " failed");
                        // Returning here skips saving the map and invalidating the cache, so the
                        // stored times keep their old values.
                        return; //do not process more files
                    }

                    // The new time is recorded only after a successful load.
                    existingYaraFilesLastUpdateMap.put(yaraFileName, newFileLastModified);
                    anyFileWasChanged = true;

                    reporter.logEvent("YARA_LOADING", yaraFileName + " success");
                } else {
                    Logger.debug("Yara file exists and up to date: " + yaraFileName + ", skipping");
                }
            }
        }
        // The map is saved and the cache invalidated once per run, and only if at least one file
        // was replaced.
        if (anyFileWasChanged) {
            saveFilesMap(existingYaraFilesLastUpdateMap);
            threatFactorCacheProvider.get().invalidateOddCache();
        }

        Logger.debug("Finished downloading ODD yara files");

    }


    private BucketClient.Bucket getBucket() {
        BucketClient.Bucket bucket;
        try {
            // Any failure to read or parse the configured bucket name falls back to PROD.
            bucket = BucketClient.Bucket.fromName(settings.getString(SecurityConfigStore.StringConfigKey.AWS_ODD_BUCKET_NAME));
        } catch (Exception e) {
            Logger.error("Error parsing odd bucket", e);
            bucket = BucketClient.Bucket.PROD;
        }

        return bucket;
    }


    private Map<String, Long> loadFilesMap() {
        Map<String, Long> map = new HashMap<>();
        try {
            String jsonListStr = settings.getString(SecurityConfigStore.StringConfigKey.YARA_FILES_LAST_MODIFIED_MAP);
            // A missing or empty setting, or JSON that fails to parse, yields an empty map, so
            // every in-use file present in the bucket is downloaded.
            if (StringUtils.isNotEmpty(jsonListStr)) {
                map = new Gson().fromJson(jsonListStr, GsonHelper.STRING_LONG_MAP_TYPE);
            }
        } catch (Exception e) {
            Logger.error("Error loading files map", e);
        }
        return map;
    }

    @Override
    public boolean execute() throws IOException {

        Logger.debug("Starting Yara rules download chore");
        downloadRules();
        Logger.debug("Ending Yara rules download chore");

        return true;
    }

    /**
     * For each backup, deletes the new file, writes the old bytes back and reloads it. The reload
     * result is only logged and does not stop the loop.
     */
    private void restoreFiles(Map<YaraRuleFile, byte[]> yaraFilesToRestore) throws IOException {
        boolean restoreSuccess;

        for (Map.Entry<YaraRuleFile, byte[]> fileContentsPair : yaraFilesToRestore.entrySet()) {
            YaraRuleFile yaraRuleFile = fileContentsPair.getKey();

            String yaraFileName = yaraRuleFile.getFilename();
            byte[] yaraFileContents = fileContentsPair.getValue();
            settings.deleteFile(yaraFileName);
            settings.writeFile(yaraFileName, yaraFileContents);

            restoreSuccess = bucketClient.restoreFile(yaraRuleFile);
            Logger.warn("After failure, file " + yaraRuleFile + " restored [restoreSuccess=" + restoreSuccess + "]");
        }

        Logger.warn("Error in downloading files, old files restored: " + yaraFilesToRestore.keySet());
    }

    @Override
    public String getName() {
        return "YARA";
    }
}
