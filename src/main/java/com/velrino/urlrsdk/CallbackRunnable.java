package com.velrino.urlrsdk;

/**
 * The listener field holds the state argument. The callback argument is kept in the callback field.
 */
public final class CallbackRunnable implements Runnable {
    public final UrlReputationSdk.CaInstallState listener;
    private final UrlReputationSdk.CaInstallCallback callback;

    public CallbackRunnable(UrlReputationSdk.CaInstallCallback listener, UrlReputationSdk.CaInstallState state) {
        this.callback = listener;
        this.listener = state;
    }

    @Override
    public final void run() {
        UrlReputationSdk.notifyNeedInstallCA(this.callback, this.listener);
    }
}
