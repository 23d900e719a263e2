package com.velrino.urlrsdk;

import java.io.File;

/**
 * XdrInfoTask posts this to the main thread to report there. The listener argument is stored and
 * passed on when reporting.
 */
public final class XdrInfoRunnable implements Runnable {

    public final XdrInfoTask task; // Task from which to report
    public final File file; // File to pass to invokeReportXdrResult
    private final UrlReputationSdk.BooleanCallback listener; // Callback to pass to invokeReportXdrResult

    public XdrInfoRunnable(XdrInfoTask task, File file, UrlReputationSdk.BooleanCallback listener) {
        this.task = task;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Delegate the execution to the specified task instance
        XdrInfoTask.invokeReportXdrResult(task, file, listener);
    }

}
