package com.velrino.urlrsdk;

/**
 * Calls deleteTEDownloadInternal with the stored url and listener.
 */
public final class StringActionRunnable implements Runnable {

    public final String url; // Url to pass to action
    private final UrlReputationSdk.TEDownloadDeleteCallback listener;

    public StringActionRunnable(String url, UrlReputationSdk.TEDownloadDeleteCallback listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Delegate the execution of action
        UrlReputationSdk.deleteTEDownloadInternal(this.url, this.listener);
    }
}
