/*
 * Runs a storage scan job. When the scanning feature is off, it cancels all one-off and periodic
 * jobs of its own type and reports FAILURE. Otherwise it scans either all files or only the paths
 * listed in the job's "extra_paths" JSON, and it logs any exception from parsing or scanning and
 * reports it as FAILURE.
 */
package com.gallarix.core.analysisjobs;

import android.content.Context;
import android.text.TextUtils;

import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.jobs.IJobHandler;
import com.gallarix.core.storage.StorageScanningManager;

import java.util.Map;

/**
 * scheduled job to scan files on the storage.
 */
public class StorageScanJobHandler implements IJobHandler {

    private StorageScanningManager fileScanner;
    private IJobEnqueue jobEnqueue;

    /**
     * Package-private, so instances are created from this package, for example through
     * StorageScanJobHandlerFactory.
     */
    StorageScanJobHandler(StorageScanningManager fileScanner,
                          PersistenceManager jobEnqueueHelper,
                          IJobEnqueue jobEnqueue) {
        this.fileScanner = fileScanner;
        this.jobEnqueue = jobEnqueue;
    }

    @Override
    public JobHandlerResult executeJob(Map<String, Object> params, Context context) {
        if (!fileScanner.isFeatureEnabled()) {
            SdkLogger.warning2("storage scanning is off, canceling job");
            // Cancels both one-off and periodic jobs under this handler's own type, so further
            // runs of this type are removed while the feature is off.
            jobEnqueue.cancelAllJobsByType(getJobHandlerType());
            jobEnqueue.cancelAllPeriodicJobsByType(getJobHandlerType(), 1000);

            return JobHandlerResult.FAILURE;
        }

        try {
            // A missing key or an empty string selects the full scan; a non-String value throws
            // ClassCastException and ends as FAILURE.
            String json = (String) params.get("extra_paths");

            if (TextUtils.isEmpty(json)) {
                SdkLogger.info2("Scanning all files");
                fileScanner.scanAllFiles();
                return JobHandlerResult.SUCCESS;
            } else {
                SdkLogger.info2("Scanning files: " + json);
                fileScanner.scanPaths(StorageScanningManager.parsePathsJson(json));
                return JobHandlerResult.SUCCESS;
            }
        } catch (Exception e) {
            SdkLogger.errorWithCause("Failed to scan file/s", e);
            return JobHandlerResult.FAILURE;
        }

    }

    @Override
    public String getJobHandlerType() {
        return "STORAGE_SCANNING_JOB";
    }

}
