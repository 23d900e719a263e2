package com.velrino.urlrsdk;

import java.io.File;

/**
 * ReputationStatsTask posts this to the main thread to report there. The listener argument is
 * stored and passed on when reporting.
 */
public final class ReputationStatsRunnable implements Runnable {

    public final ReputationStatsTask task; // Task from which to report stats
    public final File file; // File to pass to invokeReportStats
    private final UrlReputationSdk.BooleanIntCallback listener; // Callback to pass to invokeReportStats

    public ReputationStatsRunnable(ReputationStatsTask task, File file, UrlReputationSdk.BooleanIntCallback listener) {
        this.task = task;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Delegate the execution to the specified task instance
        ReputationStatsTask.invokeReportStats(this.task, this.file, this.listener);
    }

}
