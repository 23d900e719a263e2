/*
 * Runs the data clear job by delegating to ClearManager.clearAllData and returns SUCCESS unless
 * that call itself throws; the job data map is not read.
 */
package com.gallarix.core.clearjobs;

import android.content.Context;

import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.common.jobs.IJobHandler;

import java.util.Map;

/**
 * Scheduled clear data job
 *
 */
public final class ClearDataJobHandler implements IJobHandler {

    private final ClearManager clearManager;

    public ClearDataJobHandler(ClearManager clearManager) {
        this.clearManager = clearManager;
    }

    @Override
    public JobHandlerResult executeJob(Map<String, Object> jobData, Context context) {
        SdkLogger.info2("ClearDataJobHandler - start cleaning");
        // clearAllData already catches errors from each clearer, so FAILURE here comes only from
        // exceptions outside the individual clearers.
        try {
            clearManager.clearAllData();
            return JobHandlerResult.SUCCESS;
        } catch (Exception e) {
            SdkLogger.errorWithCause("ClearDataJobHandler got the following error", e);
            return JobHandlerResult.FAILURE;
        }
    }

    @Override
    public String getJobHandlerType() {
        // Same string that ClearManager.scheduleClearJobs schedules under.
        return "DATA_CLEAR_JOB";
    }

}
