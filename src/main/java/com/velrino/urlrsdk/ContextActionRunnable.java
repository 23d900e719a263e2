package com.velrino.urlrsdk;

import android.content.Context;

/**
 * Passes the stored name, context and listener to resetRootCAAndNotify.
 */
public final class ContextActionRunnable implements Runnable {

    public final Context context; // Context to pass to action
    public final String name;
    private final UrlReputationSdk.ResetRootCACallback listener;

    public ContextActionRunnable(String name, Context context, UrlReputationSdk.ResetRootCACallback listener) {
        this.name = name;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Delegate the execution of action
        UrlReputationSdk.resetRootCAAndNotify(this.name, this.context, this.listener);
    }
}
