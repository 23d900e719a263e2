package com.gallarix.sdk.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.protect.AppProtectClient;
import app.sdk.SdkModule;
import app.wiring.WorkerInjector;

/**
 * Base of the SDK's own workers. Subclasses inject themselves in their constructor through
 * getInjector and do their work in doWork(Data), which receives the worker's input data.
 */
public abstract class BaseSdkWorker extends Worker {

    public BaseSdkWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Returns null while no SDK client has been created, for example when WorkManager runs a
     * worker in a new process before the app started the SDK; the worker then has no
     * dependencies.
     */
    @Nullable
    protected WorkerInjector getInjector() {
        AppProtectClient client = AppProtectClient.currentInstance();
        if (client == null) {
            return null;
        }
        return client.getEngineConfig().createWorkerInjector(new SdkModule(this));
    }

    @NonNull
    @Override
    public final Result doWork() {
        return doWork(getInputData());
    }

    @NonNull
    public abstract Result doWork(@NonNull Data data);
}
