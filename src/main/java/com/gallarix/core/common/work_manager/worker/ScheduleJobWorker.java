/*
 * Worker that runs the job handler registered under the type string passed to BaseWorker.
 */
package com.gallarix.core.common.work_manager.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

@SuppressWarnings("unused")
public class ScheduleJobWorker extends BaseWorker {
    public ScheduleJobWorker(Context context, WorkerParameters params) {
        super("SCHEDULE_JOB_JOB", context, params);
    }
}
