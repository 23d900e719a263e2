package com.velrino.urlrsdk;

import android.content.Context;

/**
 * Passes the stored name and context to resetRootCAAndNotify. The listener argument is not stored.
 */
public final class ContextActionRunnable implements Runnable {

    public final Context context; // Context to pass to action
    public final String name;

    public ContextActionRunnable(String name, Context context, UrlReputationSdk.ResetRootCACallback listener) {
        this.name = name;
        this.context = context;
    }

    @Override
    public final void run() {
        // Delegate the execution of action
        UrlReputationSdk.resetRootCAAndNotify(this.name, this.context, null);
    }
}
