package com.gallarix.core.retry_msg.impl;

import com.velrino.odd.YaraFile;
import com.gallarix.core.common.logging.Logger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.odd.OddApi;
import com.gallarix.core.retry.RetryMsgHandler2;
import com.gallarix.core.model.RetryMsg;

import java.util.Map;

/**
 * Retry handler that brings ODD yara files up to date: each in-use file whose bucket timestamp is
 * newer than the stored one is downloaded, written, recorded and passed to ODD.
 */
public class ODDRetrySendMsgHandler implements RetryMsgHandler2 {

    private final OddApi oddApi;
    private final PersistenceManager persistence;

    ODDRetrySendMsgHandler(OddApi oddApi, PersistenceManager persistence) {
        this.oddApi = oddApi;
        this.persistence = persistence;
    }

    /**
     * Synchronized so two runs on one handler cannot interleave their read, update and save of the
     * stored last-modified map.
     */
    private synchronized void downloadODDFiles() throws Exception {
        // Holds the most recent per-file failure; a later failing file overwrites an earlier one,
        // so only the last is rethrown.
        Exception ex = null;

        try {
            // get last updated list and bucket from relevant files
            Map<String, Long> lastModifiedMap = persistence.getYaraLastModified();
            // select bucket
            OddApi.BucketName bucketName = persistence.getOddBucket();
            // get new last updated map
            Map<String, Long> newLastModifiedMap = oddApi.getLastModified(bucketName);

            boolean isModified = false;

            Logger.info("Downloading yara rules from bucket: " + bucketName);
            Logger.info("Existing yara files last updated: " + lastModifiedMap);
            Logger.info("New yara files last updated: " + newLastModifiedMap);

            // Download all yara files
            YaraFile allFiles[] = YaraFile.values();
            for (int i = 0, allFilesLength = allFiles.length; i < allFilesLength; i++) {
                final YaraFile file = allFiles[i];
                final String filename = file.getFilename();

                // skip files that are not used by ODD
                if (!file.isInUse()) {
                    Logger.info("Yara file " + filename + " not in use, skipping");
                    continue;
                }

                // make sure the file exists in the same bucket
                Long newLastModified = newLastModifiedMap.get(filename);
                // A file absent from the bucket listing keeps its stored timestamp and local copy
                // untouched.
                if (newLastModified == null) {
                    Logger.warn("Yara file " + filename + " is missing in bucket " + bucketName + ", skipping");
                    continue;
                }

                // check if the file is already downloaded (and up-to-date)
                Long existingLastModified = lastModifiedMap.get(filename);

                // A null stored value means the file was never recorded. Equal timestamps count as
                // current: stored 1000 with bucket 1000 skips, bucket 1001 downloads.
                if (existingLastModified != null && existingLastModified >= newLastModified) {
                    Logger.info("Yara file exists and up to date: " + filename + ", skipping");
                    continue;
                }

                Logger.info("Processing file: " + filename);

                try {
                    byte[] data = oddApi.downloadFile(bucketName, filename);

                    // The download completes before the old copy is deleted, so a failed download
                    // leaves the previous file in place.
                    if (persistence.isFileExists(filename)) {
                        persistence.deleteFile(filename);
                    }
                    persistence.writeFile(filename, data);

                    // Set once the file is written, so its timestamp is saved even if passing it
                    // to ODD below fails; a later run skips it until the bucket copy changes.
                    isModified = true;
                    // update the last-modified map
                    lastModifiedMap.put(filename, newLastModified);

                    if (!oddApi.passYaraFile(file)) {
                        // remember the failure (the file may be encrypted) and report it once all files are handled
                        ex = new RuntimeException("Failed to pass encrypted yara file " + filename + " to ODD");
                    }
                } catch (Exception e) {
                    // One file's failure does not stop the loop. If the download or write failed,
                    // its timestamp was not updated, so the next run tries it again.
                    Logger.error("Error while updating yara file: " + filename);
                    ex = e;
                }
            }

            // updated last updated file only if there were modifications to the files
            if (isModified) {
                // Also runs when some files failed, so the successful ones are not downloaded
                // again.
                persistence.saveYaraLastModified(lastModifiedMap);
            }
        } catch (Exception exObj) {
            // Covers failures outside the per-file loop, such as reading either map or saving the
            // map.
            Logger.infoWithCause("Error in downloading files", exObj);
            throw exObj;
        } finally {
            // an error remembered from a single file takes precedence
            if (ex != null) {
                // A throw from finally replaces any exception already leaving the try or catch.
                throw ex;
            }
        }

        // Reached only when no file failed and nothing else threw.
        Logger.info("Finished downloading ODD yara files");
    }


    /**
     * Returns true whether or not the download succeeded. A failure is reported only through the
     * log and onDownloadFailed.
     */
    @Override
    public boolean handleMsg(RetryMsg msg) {
        Logger.info("Downloading ODD yara files");

        try {
            downloadODDFiles();
        } catch (Exception e) {
            Logger.infoWithCause("Downloading error ODD yara files, retrying...\n", e);
            oddApi.onDownloadFailed();
            return true;
        }
        return true;
    }

}
