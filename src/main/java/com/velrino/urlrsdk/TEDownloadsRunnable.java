package com.velrino.urlrsdk;

/**
 * TEDownloadsTask posts this to the main thread. Only the task is stored.
 */
public final class TEDownloadsRunnable implements Runnable {

    public final TEDownloadsTask task1;

    public TEDownloadsRunnable(TEDownloadsTask task, UrlReputationSdk.TEDownloadListCallback listener) {
        this.task1 = task;
    }

    @Override
    public final void run() {
        TEDownloadsTask.invokeReportTEDownloads(this.task1, null);
    }

}
