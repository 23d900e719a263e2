package com.gallarix.core.common.jobs;

import android.content.Context;

import java.util.Map;

public interface IJobHandler {

    public enum JobHandlerResult {
        SUCCESS,
        FAILURE,
        RETRY
    }

    /**
     * Get the type of handler that will execute this job.
     */
    String getJobHandlerType();

    /**
     * Executes the job.
     */
    JobHandlerResult executeJob(Map<String, Object> jobData, Context context);

}
