/*
 * Base for the message-queue jobs: subclasses supply countPending and jobType, and the final
 * methods turn them into IJobEnqueue calls. scheduleFromDelay and scheduleFrom start a job only
 * when countPending is above zero, while scheduleIn, scheduleHourly and stopScheduling act
 * regardless of the pending count. jobName appears only in log text, whereas jobType is the key
 * that every enqueue, schedule and cancel call uses.
 */
package com.gallarix.core.retry;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.logging.SdkLogger;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public abstract class RetryJobScheduler {

    private final IJobEnqueue jobEnqueue;
    private final String jobName;

    public abstract int countPending();

    /**
     * Must stay stable for a subclass, since stopScheduling cancels by this value.
     */
    public abstract String jobType();

    public RetryJobScheduler(String jobName, IJobEnqueue jobEnqueue) {
        this.jobName = jobName;
        this.jobEnqueue = jobEnqueue;
    }

    public final void scheduleFromDelay(String startingClass, long delayInMs, boolean checkConnectivity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("className", startingClass);
        // Clamps negative delays: -500 becomes 0, which routes the call to the immediate branch
        // below.
        delayInMs = delayInMs >= 0 ? delayInMs : 0;

        // check if there are messages in the DB
        int pendingCount = countPending();
        if (pendingCount > 0) {

            SdkLogger.info2("Start " + jobName + " now from: " + startingClass + ", number of messages in DB: " + pendingCount + ", delay: " + delayInMs);
            // Only the immediate path puts checkConnectivity into the job data. A
            // delayed start ignores it.
            if (delayInMs > 0) {
                // Example: with 2 pending messages and a 3000 ms delay, this starts a delayed job
                // whose data holds only className.
                jobEnqueue.startJob(jobType(), delayInMs, params, null, false);
            } else {
                params.put("checkConnectivity", checkConnectivity);
                jobEnqueue.startJob(jobType(), IJobEnqueue.JobHandlerPolicy.KEEP, params, null, false);
            }
        } else {
            SdkLogger.verbose2("There are no messages in the " + jobName + " DB. we will not schedule the retry service");
        }
    }

    public final void scheduleHourly() {
        // One hour, or 3,600,000 ms, passed with no job data.
        long interval = TimeUnit.HOURS.toMillis(1);
        SdkLogger.verbose2("Schedule for " + jobName + " with interval of: " + interval);
        jobEnqueue.schedule(interval,
                jobType(),
                null,
                IJobEnqueue.JobHandlerPolicy.KEEP);
    }

    public final void scheduleFrom(String startingClass, boolean checkConnectivity) {
        scheduleFromDelay(startingClass, 0, checkConnectivity);
    }

    public final void scheduleIn(long delayInMs) {
        SdkLogger.verbose2("Start " + jobName + " in " + delayInMs + " milliseconds");
        // Skips the pending check and the clamping, and sends no job data.
        jobEnqueue.startJob(jobType(),
                delayInMs,
                null,
                null,
                false);
    }

    public final void stopScheduling() {
        SdkLogger.verbose2("Stopping " + jobName + " scheduler.");
        jobEnqueue.cancelAllPeriodicJobsByType(jobType(), -1);
    }

}
