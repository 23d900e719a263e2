package com.velrino.urlrsdk;

/**
 * The listener field holds the state argument. The callback argument is not stored.
 */
public final class CallbackRunnable implements Runnable {
    public final UrlReputationSdk.CaInstallState listener;

    public CallbackRunnable(UrlReputationSdk.CaInstallCallback listener, UrlReputationSdk.CaInstallState state) {
        this.listener = state;
    }

    @Override
    public final void run() {
        UrlReputationSdk.notifyNeedInstallCA(null, this.listener);
    }
}
