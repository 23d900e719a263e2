/*
 * Job handler that starts another job by name through IJobEnqueue. The static builder packs a name
 * and an optional data map, turning the map into a Gson JSON string. executeJob unpacks that shape
 * and starts the named job with the KEEP policy. The two must stay in step on the JOB_NAME and
 * JOB_DATA keys.
 */
package com.gallarix.core.common.jobs;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.util.MapUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Schedule a job to occur using the job enqueue
 * input data format:
 * <pre>
 * {
 *   "JOB_NAME" : NAME_OF_JOB_TO_RUN (string),
 *   "JOB_DATA" : MAP_OF_OBJECT_METADATA (JSON string)
 * }
 * </pre>
 */
public final class ScheduleJobJobHandler implements IJobHandler {

    private static final String JOB_NAME = "JOB_NAME";
    private static final String JOB_DATA = "JOB_DATA";

    private final IJobEnqueue mJobEnqueue;

    public ScheduleJobJobHandler(IJobEnqueue jobEnqueue) {
        mJobEnqueue = jobEnqueue;
    }

    public static Map<String, Object> buildInputData(String jobName, Map<String, Object> inputData) {
        Map<String, Object> jobData = new HashMap<String, Object>();
        jobData.put(JOB_NAME, jobName);
        if (inputData != null) {
            // The map is stored as a JSON string. A null map leaves the key out entirely, which
            // executeJob treats as starting the job with no data.
            jobData.put(JOB_DATA, new Gson().toJson(inputData));
        }
        return jobData;
    }

    @Override
    public IJobHandler.JobHandlerResult executeJob(Map<String, Object> jobData, Context context) {
        try {

            // A missing name becomes an empty string and is still passed to startJob.
            String jobName = MapUtils.getOrDefault(jobData, JOB_NAME, "");

            SdkLogger.verbose2("ScheduleJobJobHandler: executeJob: start " + jobName);

            if (jobData.containsKey(JOB_DATA)) {
                // A non-String value here throws ClassCastException, which is caught below and
                // reported as FAILURE.
                String rawInputData = (String) jobData.get(JOB_DATA);
                Type type = new TypeToken<Map<String, Object>>() {
                }.getType();
                // Gson reads untyped JSON numbers back as Double, so an input of 3 arrives at the
                // started job as 3.0.
                Map<String, Object> inputData = (new Gson()).fromJson(rawInputData, type);
                mJobEnqueue.startJob(jobName, IJobEnqueue.JobHandlerPolicy.KEEP, inputData, null, true);
            } else {
                mJobEnqueue.startJob(jobName, IJobEnqueue.JobHandlerPolicy.KEEP, null, null, true);
            }

            SdkLogger.verbose2("ScheduleJobJobHandler: executeJob: done " + jobName);

            return IJobHandler.JobHandlerResult.SUCCESS;
        } catch (Exception e) {
            SdkLogger.errorWithCause("ScheduleJobJobHandler: executeJob: failed to execute job", e);
            // Every exception, including a null jobData map, yields FAILURE; this handler never
            // asks for RETRY.
            return IJobHandler.JobHandlerResult.FAILURE;
        }

    }

    @Override
    public String getJobHandlerType() {
        return "SCHEDULE_JOB_JOB";
    }

}
