package com.velrino.urlrsdk;

import android.content.Intent;

/**
 * The listener and the intent are stored and passed on to notifyResetRootCA.
 */
public final class IntentActionRunnable implements Runnable {

    public IntentActionRunnable(UrlReputationSdk.ResetRootCACallback listener, Intent intent) {
        this.listener = listener;
        this.intent = intent;
    }

    public final Intent intent;
    private final UrlReputationSdk.ResetRootCACallback listener;

    @Override
    public final void run() {
        UrlReputationSdk.notifyResetRootCA(this.listener, this.intent);
    }
}
