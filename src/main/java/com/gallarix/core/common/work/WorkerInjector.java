/*
 * Assigns a BaseWorker's package-private reporter, which doWork reports to after each run.
 */
package com.gallarix.core.common.work;

import androidx.annotation.NonNull;

import ff.WorkerStatsReporter;

public final class WorkerInjector {
    public static void setReporter(@NonNull BaseWorker instance, WorkerStatsReporter reporter) {
        instance.reporter = reporter;
    }
}
