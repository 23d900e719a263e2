package com.velrino.urlrsdk;

/**
 * Runs needInstallCAAsyncDirect. The listener argument is not stored.
 */
public final class SdkActionRunnable implements Runnable {

    public SdkActionRunnable(UrlReputationSdk.CaInstallCallback listener) {
    }

    @Override
    public final void run() {
        UrlReputationSdk.needInstallCAAsyncDirect(null);
    }
}
