package com.gallarix.core.applist;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.jobs.applist.AppListProcessorJobHandler;
import com.gallarix.core.logging.SdkLogger;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Scheduler for AppListProcessorJob.
 */
public final class AppListJobScheduler {

    private final IJobEnqueue jobEnqueue;

    public AppListJobScheduler(IJobEnqueue jobEnqueue) {
        this.jobEnqueue = jobEnqueue;
    }

    /**
     * Cancels the periodic app list jobs.
     */
    public final void cancelPeriodicJobs() {
        // The type string must match the one every scheduling method in this class uses, or those
        // jobs are not found.
        jobEnqueue.cancelAllPeriodicJobsByType("APP_LIST_PROCESSOR_JOB", -1);
    }

    /**
     * schedule an app list job with the period of 24 hours.
     */
    public final void schedulePeriodicJob() {
        SdkLogger.info2("schedulePeriodicJob");
        // Only the periodic job gives this fixed name as its "from" value, in place of a
        // caller-supplied one.
        Map<String, Object> params = AppListProcessorJobHandler.buildJobParams(false, "AppListProcessorManager",
                null, null, null);
        // The period is TimeUnit.DAYS.toMillis(1), which is 86,400,000 ms.
        jobEnqueue.schedule(TimeUnit.DAYS.toMillis(1), "APP_LIST_PROCESSOR_JOB", params, IJobEnqueue.JobHandlerPolicy.KEEP);
    }


    /**
     * Schedule a one time job for App List Job.
     *
     * @param from From who schedules the job.
     */
    public final void scheduleOneTimeJob(String from) {
        SdkLogger.info2("scheduleOneTimeJob from: " + from);
        Map<String, Object> params = AppListProcessorJobHandler.buildJobParams(false, from,
                null, null, null);
        // Uses KEEP and no tag, unlike the per-package variant below.
        jobEnqueue.startJob("APP_LIST_PROCESSOR_JOB", IJobEnqueue.JobHandlerPolicy.KEEP, params, null, false);
    }

    /**
     * Schedule a one time job for App List Job for a package.
     *
     * @param packageName package name
     * @param appId       app id
     * @param from        From who schedules the job.
     */
    public final void scheduleOneTimeJobWithPackage(String packageName, String appId,
                                                    String from) {
        SdkLogger.info2("scheduleOneTimeJobWithPackage from: " + from + "  [packageName: " + packageName + "]");
        Map<String, Object> params = AppListProcessorJobHandler.buildJobParams(false, from,
                packageName, appId, null);

        // APPEND with a named tag, instead of KEEP, keeps repeated per-package requests from being
        // handled like the plain one-time job.
        jobEnqueue.startJob("APP_LIST_PROCESSOR_JOB", IJobEnqueue.JobHandlerPolicy.APPEND, params, "OneTimeJobWithNonOverwrittenData", false);
    }

    /**
     * Runs a job for a Bulk App List
     *
     * @param from States which component invoked the job.
     */
    public final void scheduleBulkJob(String from) {
        SdkLogger.info2("scheduleOneTimeJobForBulk from: " + from);
        // Cancel any pending jobs of this type before starting the bulk job
        jobEnqueue.cancelAllJobsByType("APP_LIST_PROCESSOR_JOB");

        // Only the bulk job passes true as the first argument.
        Map<String, Object> params = AppListProcessorJobHandler.buildJobParams(true, from,
                null, null, null);
        jobEnqueue.startJob("APP_LIST_PROCESSOR_JOB", IJobEnqueue.JobHandlerPolicy.REPLACE, params, null, false);
    }

}
