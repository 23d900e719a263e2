/*
 * Wraps WorkManager's doWork so subclasses only implement executeWork. A stopped worker returns
 * success at once. A worker on which markInjected was never called fails. Otherwise executeWork
 * runs, and any Throwable it throws becomes a retry. The reporter field is assigned from outside
 * and receives the start time and attempt count after every executed run.
 */
package com.gallarix.core.common.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import ff.WorkerStatsReporter;
import logging.LogCategory;
import logging.Logger;

public abstract class BaseWorker extends Worker {

    /**
     * Set once by markInjected; doWork refuses to run while it is false.
     */
    private boolean injected = false;

    public BaseWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    @NonNull
    public Result doWork() {
        if (isStopped()) {
            LogCategory category = LogCategory.LEGACY;
            return Result.success();
        }

        if (!injected) {
            Logger.warn(LogCategory.WORK, "Cannot execute worker " + getClass().getSimpleName() + " without injecting dependencies");
            return Result.failure();
        }

        Result result;
        long start = System.currentTimeMillis();
        try {
            Logger.info(LogCategory.WORK, "Worker " + getClass().getSimpleName() + " starting");
            result = executeWork(getInputData());
            Logger.info(LogCategory.WORK, "Worker " + getClass().getSimpleName() + " is done [result=" + result + "]");
        } catch (Throwable e) {
            Logger.error(LogCategory.WORK, "Worker " + getClass().getSimpleName() + " failed to execute", e);
            // Any Throwable, errors included, becomes retry rather than failure, so WorkManager
            // schedules the run again.
            result = Result.retry();
        } finally {
            // Placed in finally, so the report goes out whether executeWork returned or threw.
            reporter.report(getClass(), getInputData(), start, getRunAttemptCount());
        }
        return result;
    }

    public abstract Result executeWork(Data workerData);

    protected void markInjected() {
        if (injected) {
            //we have injection twice this should not happen
            throw new RuntimeException("inject should be only done once");
        }

        injected = true;
    }

    WorkerStatsReporter reporter;

    @Override
    public void onStopped() {
        Logger.warn(LogCategory.WORK, "Worker " + getClass().getSimpleName() + " just stopped");
    }
}
