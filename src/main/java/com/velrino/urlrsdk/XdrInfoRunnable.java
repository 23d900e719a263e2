package com.velrino.urlrsdk;

import java.io.File;

/**
 * XdrInfoTask posts this to the main thread to report there. The listener argument is not stored.
 */
public final class XdrInfoRunnable implements Runnable {

    public final XdrInfoTask task; // Task from which to report
    public final File file; // File to pass to invokeReportXdrResult

    public XdrInfoRunnable(XdrInfoTask task, File file, UrlReputationSdk.BooleanCallback listener) {
        this.task = task;
        this.file = file;
    }

    @Override
    public final void run() {
        // Delegate the execution to the specified task instance
        XdrInfoTask.invokeReportXdrResult(task, file, null);
    }

}
