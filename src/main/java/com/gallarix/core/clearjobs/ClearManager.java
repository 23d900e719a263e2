/*
 * Holds the list of DataClearer components and the job queue. scheduleClearJobs registers a
 * periodic DATA_CLEAR_JOB, and when that job runs, ClearDataJobHandler calls clearAllData, which
 * asks each clearer in turn to clear its data.
 */
package com.gallarix.core.clearjobs;

import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.common.jobs.IJobEnqueue;

import java.util.List;
import java.util.concurrent.TimeUnit;

/***
 * Cache data clear manager that clearing data
 *
 */
public final class ClearManager {

    private final IJobEnqueue jobEnqueue;
    private final List<DataClearer> dataClearers;

    public ClearManager(IJobEnqueue jobEnqueue, List<DataClearer> dataClearers) {
        this.jobEnqueue = jobEnqueue;
        this.dataClearers = dataClearers;
    }

    /***
     *  Clears all data
     */
    public final void clearAllData() {
        SdkLogger.info2("Executing clear jobs, count: " + dataClearers.size());
        for (DataClearer dataClearer : dataClearers) {
            // Clearers run in list order, and each one is isolated: its exception is logged and
            // the loop moves on, so one failing clearer does not stop the rest.
            try {
                dataClearer.clearData();
            } catch (Exception e) {
                SdkLogger.warningWithCause("Error while clearing data", e);
            }
        }
    }

    /***
     *  Schedule clear data job
     */
    public final void scheduleClearJobs() {
        SdkLogger.info2("Scheduling clear jobs");
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        long period = TimeUnit.DAYS.toMillis(1);
        final IJobEnqueue.JobHandlerPolicy jobHandlerPolicy = IJobEnqueue.JobHandlerPolicy.KEEP;
        // Passes no job data, and ClearDataJobHandler does not read any.
        this.jobEnqueue.schedule(period, "DATA_CLEAR_JOB", null, jobHandlerPolicy);
    }
}
