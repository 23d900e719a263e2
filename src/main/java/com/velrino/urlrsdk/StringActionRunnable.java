package com.velrino.urlrsdk;

/**
 * Calls deleteTEDownloadInternal with the stored url. The listener argument is not stored.
 */
public final class StringActionRunnable implements Runnable {

    public final String url; // Url to pass to action

    public StringActionRunnable(String url, UrlReputationSdk.TEDownloadDeleteCallback listener) {
        this.url = url;
    }

    @Override
    public final void run() {
        // Delegate the execution of action
        UrlReputationSdk.deleteTEDownloadInternal(this.url, null);
    }
}
