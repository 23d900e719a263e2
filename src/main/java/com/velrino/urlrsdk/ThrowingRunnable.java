/*
 * Takes a delete callback but stores nothing; run throws instead of calling anything.
 */
package com.velrino.urlrsdk;

public final class ThrowingRunnable implements Runnable {

    public ThrowingRunnable(UrlReputationSdk.TEDownloadDeleteCallback listener) {
    }

    @Override
    public final void run() {
        // Always fails with a NullPointerException
        throw null;
    }

}
