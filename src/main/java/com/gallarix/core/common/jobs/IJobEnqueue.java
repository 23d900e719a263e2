/*
 * Declares the scheduling operations that job code calls to queue, start and cancel work by job
 * type. The operations take an initial delay, an optional repeat interval, a data map, AndroidX
 * WorkManager Constraints or a charging flag, and a policy for work that already exists. The
 * behaviour of each policy lives in implementations.
 */
package com.gallarix.core.common.jobs;

import android.net.Uri;

import androidx.work.Constraints;

import java.util.Map;

public interface IJobEnqueue {

    /**
     * 15 × 60 × 1000 = 900,000 milliseconds, that is, fifteen minutes.
     */
    int MINIMUM_WORK_MANAGER_INTERVAL = 15 * 60 * 1000;

    public enum JobHandlerPolicy {
        REPLACE,
        KEEP,
        APPEND
    }

    void cancelAllJobsByType(String jobType);

    void cancelAllPeriodicJobsByType(String jobType,int flexTime);

    void schedule(long delayMillis, long intervalMillis, String jobType, Map<String, Object> jobData, Constraints constraints, int mode, JobHandlerPolicy policy);

    void schedule(long delayMillis, long intervalMillis, String jobType, Map<String, Object> jobData, boolean requiresCharging, int mode, JobHandlerPolicy policy);

    void schedule(long delayMillis, String jobType, Map<String, Object> jobData, JobHandlerPolicy policy);

    void schedule(long delayMillis, String jobType, Map<String, Object> jobData, boolean requiresCharging, int mode, JobHandlerPolicy policy);

    void startJob(String jobHandlerType, long initialDelayMillis, Map<String, Object> jobData, String tag, boolean isAllowed);

    void startJob(String jobHandlerType, JobHandlerPolicy policy, Map<String, Object> jobData, String tag, boolean isAllowed);

    void startJob(String jobHandlerType, JobHandlerPolicy policy, Map<String, Object> jobData, String tag, boolean isAllowed, Constraints constraints);

    void startJobNow(String jobHandlerType, Map<String, Object> jobData);

    void startJobWithContentUriTrigger(String jobType, JobHandlerPolicy policy, long initialDelayMillis, Map<String, Object> inputData, String tag, Uri uri);

    /**
     * Maps a yes-or-no flag to one of the three policies; the mapping is left to implementations.
     */
    JobHandlerPolicy getPolicy(boolean canUpdate);

}
