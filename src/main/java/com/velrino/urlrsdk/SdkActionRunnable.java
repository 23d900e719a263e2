/*
 * Lets needInstallCAAsyncDirect be queued wherever a Runnable is accepted; the listener is fixed
 * at construction and passed unchanged.
 */
package com.velrino.urlrsdk;

/**
 * Runs needInstallCAAsyncDirect with the stored listener.
 */
public final class SdkActionRunnable implements Runnable {

    private final UrlReputationSdk.CaInstallCallback listener;

    public SdkActionRunnable(UrlReputationSdk.CaInstallCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        UrlReputationSdk.needInstallCAAsyncDirect(this.listener);
    }
}
