/*
 * Routes job requests to WorkManager workers or to service intents fired through AlarmManager;
 * subclasses map each job type string to its Worker and Service classes. One-time jobs go through
 * the private startOneTimeJob(type, …, forceWorker), which picks the service path or the worker
 * path, and enqueue workers as unique work named from the type. Delayed jobs and periodic jobs
 * without a request code run through ScheduleJobWorker with input built by ScheduleJobJobHandler.
 * Periodic jobs with a positive request code become repeating alarms instead. The cancel methods
 * rebuild the same tags, unique names and PendingIntents that the scheduling paths create, so
 * those naming rules must stay in step.
 */
package com.gallarix.core.common.work_manager.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.jobs.ScheduleJobJobHandler;
import com.gallarix.core.common.logging.Logger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.common.utils.ForegroundServiceUtils;
import com.gallarix.core.common.work_manager.worker.ScheduleJobWorker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class WorkManagerWrapper implements IJobEnqueue {

    /**
     * Every one-time worker carries its type, GLOBAL_TAG and ONE_TIME_JOB_TAG; every periodic
     * worker carries its type, GLOBAL_TAG and PERIODIC_JOB_TAG.
     */
    public static final String ONE_TIME_JOB_TAG = "one_time_job_tag";
    public static final String PERIODIC_JOB_TAG = "periodic_job_tag";
    public static final String GLOBAL_TAG = "global_tag";
    /**
     * Prefixes build unique work names; a periodic job of type "sync" is named
     * "ScheduleJobWorker_UniquePeriodic_sync", and cancelAllPeriodicJobsByType must build exactly
     * the same string.
     */
    private static final String SCHEDULE_JOB_PREFIX = "ScheduleJobWorker_";
    private static final String PERIODIC_PREFIX = "UniquePeriodic_";
    private static final String UNIQUE_PREFIX = "Unique";

    private final Context mContext;
    private final AlarmManager mAlarmManager;
    private final ForegroundServiceUtils foregroundServiceUtils;
    private final PersistenceManager mPersistenceManager;

    public WorkManagerWrapper(Context mContext, PersistenceManager mPersistenceManager, AlarmManager mAlarmManager,
                              ForegroundServiceUtils foregroundServiceUtils) {
        this.mContext = mContext;
        this.mPersistenceManager = mPersistenceManager;
        this.mAlarmManager = mAlarmManager;
        this.foregroundServiceUtils = foregroundServiceUtils;
    }

    /**
     * REPLACE and KEEP map directly; any other value, APPEND included, falls through to KEEP.
     */
    private ExistingPeriodicWorkPolicy convertToManagerPeriodicPolicy(JobHandlerPolicy policy) {
        switch (policy) {
            case REPLACE:
                return ExistingPeriodicWorkPolicy.REPLACE;
            case KEEP:
                return ExistingPeriodicWorkPolicy.KEEP;
        }

        return ExistingPeriodicWorkPolicy.KEEP;
    }

    /**
     * Unlike the periodic variant, a value with no matching case throws instead of defaulting.
     */
    private ExistingWorkPolicy convertToManagerPolicy(JobHandlerPolicy policy) {
        switch (policy) {
            case REPLACE:
                return ExistingWorkPolicy.REPLACE;
            case KEEP:
                return ExistingWorkPolicy.KEEP;
            case APPEND:
                return ExistingWorkPolicy.APPEND;
        }

        throw new IllegalArgumentException(policy.name());
    }

    /**
     * A null map yields empty Data; if build() throws, the failure is logged and null returned,
     * and callers then enqueue the work without any input data.
     */
    private Data convertToWorkerData(Map<String, Object> inputData) {
        Data.Builder builder = new Data.Builder();
        if (inputData != null) {
            builder.putAll(inputData);
        }

        try {
            return builder.build();
        } catch (Exception e) {
            Logger.log("WorkManagerWrapper: convertToWorkerData: Failed to build data", e);
        }

        return null;
    }

    /**
     * Uses the no-argument getInstance(), which throws IllegalStateException when WorkManager is
     * not initialised; every caller treats the null result as "do nothing".
     */
    private WorkManager getWorkManagerInstance() {
        try {
            return WorkManager.getInstance();
        } catch (IllegalStateException e) {
            Logger.log("WorkManagerWrapper: getWorkManagerInstance: Failed to get work manager instance", e);
        }

        return null;
    }

    /**
     * Returning null for a type makes the worker path log and skip the job.
     */
    public abstract Class<? extends Worker> getWorkerClass(String jobType);

    /**
     * Returning null for a type makes the alarm and service paths log and skip the job.
     */
    public abstract Class<? extends Service> getServiceClass(String jobType);

    @Override
    public void cancelAllJobsByType(String type) {

        Logger.log("WorkManagerWrapper: cancelAllJobsByType: got request to cancel " + type + "job");
        WorkManager workManager = getWorkManagerInstance();
        if (workManager != null) {
            // Both one-time and periodic workers are tagged with their type, so this cancels both
            // kinds; alarm-based jobs are untouched.
            workManager.cancelAllWorkByTag(type);
        }
    }

    @Override
    public void cancelAllPeriodicJobsByType(String type, int requestCode) {

        Logger.log("WorkManagerWrapper: cancelAllPeriodicJobsByType: got request to cancel " + type + "job");
        WorkManager workManager = getWorkManagerInstance();
        if (workManager != null) {
            workManager.cancelUniqueWork(SCHEDULE_JOB_PREFIX + PERIODIC_PREFIX + type);
        }

        // Only alarm-based schedules have a positive request code; the PendingIntent is rebuilt
        // with the same service component and request code so it matches the one registered by the
        // private schedule method, whose extras do not affect matching.
        if (requestCode > 0) {
            try {
                Class<? extends Service> clazz = getServiceClass(type);
                if (clazz == null) {
                    Logger.log("WorkManagerWrapper: can't find service for type: " + type + ", skip");
                    return;
                }

                Logger.log("cancel schedule for ", clazz);
                Intent intent = new Intent(mContext, clazz);
                PendingIntent oldPendingIntent = PendingIntent.getService(mContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mAlarmManager.cancel(oldPendingIntent);

            } catch (Exception e) {
                Logger.log("Failed to cancel periodic job", e);
            }
        }
    }

    @Override
    public JobHandlerPolicy getPolicy(boolean override) {
        // true maps to REPLACE, false to KEEP.
        return override ? JobHandlerPolicy.REPLACE : JobHandlerPolicy.KEEP;
    }

    @Override
    public void schedule(long minInterval, String type, Map<String, Object> serializableData, JobHandlerPolicy policy) {
        // Passes no network requirement and request code -1, so this overload always takes the
        // periodic worker path.
        schedule(minInterval, type, serializableData, false, -1, policy);
    }

    @Override
    public void startJob(String type, long delayInMillis, Map<String, Object> params, String jobName, boolean requiresNetwork) {
        // Constraints stay null unless a network is required.
        Constraints constraints = requiresNetwork
                ? new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build() : null;
        // A positive delay goes to ScheduleJobWorker under REPLACE; otherwise the job starts now
        // under KEEP, and requiresNetwork doubles as forceWorker, because the service path ignores
        // constraints.
        if (delayInMillis > 0) {
            scheduleJobForLater(type, delayInMillis, params, jobName, constraints);
        } else {
            startOneTimeJob(type, JobHandlerPolicy.KEEP, delayInMillis, params, jobName, constraints, requiresNetwork);
        }
    }

    @Override
    public void startJobWithContentUriTrigger(String type, JobHandlerPolicy policy, long delayInMillis, Map<String, Object> params, String jobName, Uri uri) {
        Logger.log("WorkManagerWrapper: startJobWithContentUriTrigger: job [type: " + type + "] [name: " + jobName + "] [policy: " + policy + "] " +
                "[delayInMillis " + delayInMillis + "] [contentUri " + uri + "]");

        // forceWorker is true here because only the worker path applies constraints, so the
        // content URI trigger would be lost on the service path.
        Constraints.Builder constraintsBuilder = new Constraints.Builder().addContentUriTrigger(uri, true);
        startOneTimeJob(type, policy, delayInMillis, params, jobName, constraintsBuilder.build(), true);
    }

    @Override
    public void schedule(long minInterval, String type, Map<String, Object> params, boolean requiresNetwork, int requestCode, JobHandlerPolicy policy) {

        // A positive request code schedules a repeating alarm for the job's service instead of a periodic worker
        if (requestCode > 0) {
            // minInterval becomes the alarm's repeat interval.
            Logger.log("WorkManagerWrapper: We will ignore periodic min interval and use [interval " + minInterval + "] with alarm service");
            Class<? extends Service> clazz = getServiceClass(type);
            if (clazz == null) {
                Logger.log("WorkManagerWrapper: startOneTimeJob: can't find service for type: " + type + ", skip");
                return;
            }

            // The policy argument is not used on this path; the service intent always carries
            // APPEND.
            schedule(minInterval, params, clazz, requestCode);
        } else {
            // The worker class is always ScheduleJobWorker, so the job type travels inside the
            // input data built from type and params.
            Data data = convertToWorkerData(ScheduleJobJobHandler.buildInputData(type, params));

            WorkManager workManager = getWorkManagerInstance();
            if (workManager == null) {
                return;
            }

            PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(ScheduleJobWorker.class,
                    minInterval, TimeUnit.MILLISECONDS)
                    .addTag(type)
                    .addTag(GLOBAL_TAG)
                    .addTag(PERIODIC_JOB_TAG);
            if (data != null) {
                builder.setInputData(data);
            }
            if (requiresNetwork) {
                Constraints constraints = new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build();
                builder.setConstraints(constraints);
            }

            ExistingPeriodicWorkPolicy managerPolicy = convertToManagerPeriodicPolicy(policy);
            // One unique periodic work per type: with KEEP a second call leaves the existing
            // schedule in place, with REPLACE it swaps it for the new request.
            workManager.enqueueUniquePeriodicWork(SCHEDULE_JOB_PREFIX + PERIODIC_PREFIX + type, managerPolicy, builder.build());

            Logger.log("WorkManagerWrapper: schedule: enqueue schedule job [type: " + type + "] [interval " + minInterval + "] [policy " + managerPolicy + "]");
        }
    }

    @Override
    public void startJob(String type, JobHandlerPolicy policy, Map<String, Object> inputData, String uniqueName, boolean forced) {
        // No constraints are applied.
        startJob(type, policy, inputData, uniqueName, forced, null);
    }

    @Override
    public void startJob(String type, JobHandlerPolicy policy, Map<String, Object> inputData, String uniqueName,
                         boolean forced, Constraints constraints) {
        // Runs with zero delay, and forced decides whether the worker path is mandatory.
        startOneTimeJob(type, policy, 0, inputData, uniqueName, constraints, forced);
    }

    private void startOneTimeJob(JobHandlerPolicy policy, long delayInMillis, Map<String, Object> inputData,
                                 String uniqueName, Class<? extends Service> clazz) {
        Logger.log("startOneTimeJob for", clazz, " policy:", policy);
        Intent intent = new Intent(mContext, clazz);
        // Copies the map into a HashMap so the extra is Serializable; a null map becomes an empty
        // one.
        intent.putExtra("inputData",
                inputData != null ? new HashMap<>(inputData) : new HashMap<>());
        intent.putExtra("policy", policy.name());
        intent.putExtra("uniqueName", uniqueName);

        // Only APPEND with no delay starts the service directly; everything else uses a one-shot
        // alarm, so KEEP with delay 0 fires an alarm at the current time. The fixed request code
        // 1000 plus cancel() means each service class has at most one pending one-time alarm,
        // regardless of uniqueName.
        if (delayInMillis <= 0 && policy == JobHandlerPolicy.APPEND) {
            mContext.startService(intent);
        } else {
            PendingIntent pendingIntent = PendingIntent.getService(mContext, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mAlarmManager.cancel(pendingIntent);
            mAlarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delayInMillis, pendingIntent);
        }
    }

    /**
     * Cancels any matching alarm, then registers an inexact repeating alarm whose first run is one
     * interval from now; with an interval of 3600000 it fires about an hour later and roughly
     * hourly after that. Any failure is logged and swallowed.
     */
    private void schedule(long interval, Map<String, Object> inputData, Class<? extends Service> clazz, int requestCode) {
        try {
            Logger.log("schedule for", clazz, " [interval:", interval, "]");
            Intent intent = new Intent(mContext, clazz);
            intent.putExtra("inputData",
                    inputData != null ? new HashMap<>(inputData) : new HashMap<>());
            intent.putExtra("policy", IJobEnqueue.JobHandlerPolicy.APPEND.name());

            PendingIntent pendingIntent = PendingIntent.getService(mContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mAlarmManager.cancel(pendingIntent);
            mAlarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, pendingIntent);
        } catch (Exception e) {
            Logger.log("Failed to schedule job", e);
        }
    }

    private void startOneTimeJob(String type, JobHandlerPolicy policy, long delayInMillis, Map<String, Object> inputData,
                                 String uniqueName, Constraints constraints, boolean forceWorker) {

        // Unless a worker is forced, run through the job's service while the foreground service runs or below Android O
        boolean runAsForegroundJob = false;
        // With forceWorker false, a device below Android O always uses the service; on Android O
        // or later it uses the service only while the foreground service runs, and otherwise uses
        // a worker.
        if (!forceWorker &&
                (foregroundServiceUtils.isForegroundServiceRunning() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O)) {
            runAsForegroundJob = true;
        }

        if (runAsForegroundJob) {
            Class<? extends Service> clazz = getServiceClass(type);
            if (clazz == null) {
                Logger.log("WorkManagerWrapper: startOneTimeJob: can't find service for type: " + type + ", skip");
                return;
            }

            // The constraints argument is dropped on this path.
            startOneTimeJob(policy, delayInMillis, inputData, uniqueName, clazz);
        } else {
            Class<? extends Worker> clazz = getWorkerClass(type);
            if (clazz == null) {
                Logger.log("WorkManagerWrapper: startOneTimeJob: can't find work for type: " + type + ", skip");
                return;
            }

            startOneTimeJob(type, policy, delayInMillis, inputData, uniqueName, clazz, constraints);
        }
    }

    private void scheduleJobForLater(String type, long delayInMillis, Map<String, Object> params,
                                     String jobName, Constraints constraints) {
        // The name includes the delay, so jobs with different delays coexist. A delay of 60000
        // with jobName "x" gives "ScheduleJobWorker_60000_x", which the worker overload prefixes
        // with "Unique" plus the type and "_".
        String workerUniqueName;
        if (jobName != null) {
            workerUniqueName = SCHEDULE_JOB_PREFIX + delayInMillis + "_" + jobName;
        } else {
            workerUniqueName = SCHEDULE_JOB_PREFIX  + delayInMillis;
        }

        // Calls the worker overload directly, bypassing the service-or-worker choice, and REPLACE
        // makes a repeat call with the same delay and name reset the pending job.
        startOneTimeJob(type, JobHandlerPolicy.REPLACE, delayInMillis,
                ScheduleJobJobHandler.buildInputData(type, params), workerUniqueName,
                ScheduleJobWorker.class, constraints);
    }

    private void startOneTimeJob(String type, JobHandlerPolicy policy, long delayInMillis, Map<String, Object> inputData,
                                 String uniqueName, Class<? extends Worker> clazz, Constraints constraints) {

        // A delay of 0 or less lets the work run as soon as its constraints allow.
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(clazz)
                .setInitialDelay(delayInMillis, TimeUnit.MILLISECONDS)
                .addTag(type)
                .addTag(GLOBAL_TAG)
                .addTag(ONE_TIME_JOB_TAG);

        Data data = convertToWorkerData(inputData);
        if (data != null) {
            builder.setInputData(data);
        }
        if (constraints != null) {
            builder.setConstraints(constraints);
        }

        OneTimeWorkRequest work = builder.build();

        // Type "sync" gives "Uniquesync", or "Uniquesync_a" when uniqueName is "a"; the policy
        // decides what happens when work with that name is already pending, and APPEND chains
        // after it.
        String workerUniqueName;
        if (uniqueName != null) {
            workerUniqueName = UNIQUE_PREFIX + type + "_" + uniqueName;
        } else {
            workerUniqueName = UNIQUE_PREFIX + type;
        }

        WorkManager workManager = getWorkManagerInstance();
        // When no WorkManager instance is available, the built request is discarded without a log
        // entry.
        if (workManager != null) {
            workManager.beginUniqueWork(workerUniqueName, convertToManagerPolicy(policy), work).enqueue();

            Logger.log("WorkManagerWrapper: startOneTimeJob: enqueue job [type: " + type + "] " +
                    "[name: " + workerUniqueName + "] [policy: " + policy + "] [delayInMillis " + delayInMillis + "]");
        }
    }
}
