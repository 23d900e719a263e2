package app.sdk;

import android.content.Context;

import androidx.work.ListenableWorker;

/**
 * What a worker of the SDK layer brings to its injection: itself and its context.
 */
public class SdkModule {
    private final ListenableWorker worker;

    public SdkModule(ListenableWorker worker) {
        this.worker = worker;
    }

    public ListenableWorker getWorker() {
        return worker;
    }

    public Context getContext() {
        return worker.getApplicationContext();
    }
}
