package com.velrino.urlrsdk;

import android.content.Intent;

/**
 * Only the intent is stored and passed on to notifyResetRootCA.
 */
public final class IntentActionRunnable implements Runnable {

    public IntentActionRunnable(UrlReputationSdk.ResetRootCACallback listener, Intent intent) {
        this.intent = intent;
    }

    public final Intent intent;

    @Override
    public final void run() {
        UrlReputationSdk.notifyResetRootCA(null, this.intent);
    }
}
