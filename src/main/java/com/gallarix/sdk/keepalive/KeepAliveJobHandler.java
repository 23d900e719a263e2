/*
 * Runs the keep-alive job. When the job framework calls executeJob, it delegates to the
 * scheduler's send and maps the boolean outcome to a job result, ignoring the input data and
 * context.
 */
package com.gallarix.sdk.keepalive;

import android.content.Context;

import com.gallarix.core.common.jobs.IJobHandler;

import java.util.Map;

public class KeepAliveJobHandler implements IJobHandler {

    private final KeepAliveScheduler scheduler;

    public KeepAliveJobHandler(KeepAliveScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public JobHandlerResult executeJob(Map<String, Object> inputData, Context context) {
        if (scheduler.sendKeepAlive()) {
            return JobHandlerResult.SUCCESS;
        } else {
            return JobHandlerResult.FAILURE;
        }
    }

    @Override
    public String getJobHandlerType() {
        // This is the same string that the scheduler enqueues and that the worker passes to its
        // base class.
        return "SDK_KEEP_ALIVE_JOB";
    }
}
