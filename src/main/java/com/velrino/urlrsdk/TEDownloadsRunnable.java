package com.velrino.urlrsdk;

/**
 * TEDownloadsTask posts this to the main thread. The task and its listener are stored.
 */
public final class TEDownloadsRunnable implements Runnable {

    public final TEDownloadsTask task1;

    private final UrlReputationSdk.TEDownloadListCallback listener1;

    public TEDownloadsRunnable(TEDownloadsTask task, UrlReputationSdk.TEDownloadListCallback listener) {
        this.task1 = task;
        this.listener1 = listener;
    }

    @Override
    public final void run() {
        TEDownloadsTask.invokeReportTEDownloads(this.task1, this.listener1);
    }

}
