/*
 * Background WorkManager job that sends one keep-alive on each run, using a handler injected at
 * construction.
 */
package com.gallarix.sdk.keepalive;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;
import androidx.work.Data;

import com.gallarix.sdk.work.BaseSdkWorker;

import heartbeat.KeepAliveHandler;

import app.wiring.WorkerInjector;

public class SdkKeepAliveWorker extends BaseSdkWorker {

    KeepAliveHandler keepAliveHandler;

    public SdkKeepAliveWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        WorkerInjector injector = getInjector();
        if (injector != null) injector.injectKeepAlive(this);
    }

    @NonNull
    @Override
    public Result doWork(@NonNull Data data) {
        // Needs the constructor injection to have set the handler; reports success whenever
        // sendKeepAlive returns normally.
        keepAliveHandler.sendKeepAlive();
        return Result.success();
    }

}
