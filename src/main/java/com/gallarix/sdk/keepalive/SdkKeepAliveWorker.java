package com.gallarix.sdk.keepalive;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;
import androidx.work.b_2;
import androidx.work.c_2;

import com.gallarix.sdk.work.BaseSdkWorker;

import heartbeat.KeepAliveHandler;

import app.wiring.WorkerInjector;

/**
 * keepAliveHandler is assigned by the injector through SdkKeepAliveWorkerInjector.
 */
public class SdkKeepAliveWorker extends BaseSdkWorker {

    KeepAliveHandler keepAliveHandler;

    public SdkKeepAliveWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        WorkerInjector injector = getInjector();
        if (injector != null) injector.injectKeepAlive(this);
    }

    @NonNull
    @Override
    public c_2.a_2 doWork(@NonNull b_2 data) {
        keepAliveHandler.sendKeepAlive();
        return c_2.a_2.c();
    }

}
