/*
 * Background worker that hands the keep-alive job type string, its context and its parameters to
 * its base class.
 */
package com.gallarix.sdk.keepalive;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.gallarix.core.common.work_manager.worker.BaseWorker;

public class KeepAliveWorker extends BaseWorker {

    public KeepAliveWorker(Context context, WorkerParameters params) {
        super("SDK_KEEP_ALIVE_JOB", context, params);
    }
}
