/*
 * Enqueues DailyTasksWorker runs through WorkScheduler, and every run needs a connected network.
 * One kind is a periodic run about once a day that covers every task. The other is a one-time run
 * that carries a list of task names, which the worker uses to retry only its failed tasks.
 */
package com.gallarix.core.daily_tasks;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;

import app.work.WorkScheduler;
import logging.Logger;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Schedules daily tasks
 */
public class DailyTasksScheduler {

    private final WorkScheduler workScheduler;

    public DailyTasksScheduler(WorkScheduler workScheduler) {
        this.workScheduler = workScheduler;
    }

    void scheduleSpecificTasks(List<String> tags) {
        Logger.debug("Scheduling specific tasks: " + tags);

        OneTimeWorkRequest request = workScheduler.createOneTime(DailyTasksWorker.class).
                setInputData(DailyTasksWorker.createInputData(tags)).
                setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).
                build();

        // With APPEND_OR_REPLACE, a new list is queued after an unfinished run of the same unique
        // work instead of replacing it.
        workScheduler.enqueueOneTime(request, ExistingWorkPolicy.APPEND_OR_REPLACE);
    }

    /**
     * Schedules {@link DailyTasksWorker}
     */
    public void schedule(Set<String> tags) {

        Logger.debug("Scheduling daily tasks");

        // The period is TimeUnit.DAYS.toMillis(1), that is 86,400,000 ms.
        PeriodicWorkRequest periodicRequest = workScheduler.
                createPeriodic(DailyTasksWorker.class, TimeUnit.DAYS.toMillis(1)).
                setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).
                build();

        // KEEP leaves an already enqueued periodic request in place, so calling schedule again
        // does not reset its timing.
        workScheduler.enqueuePeriodic(periodicRequest, ExistingPeriodicWorkPolicy.KEEP);
    }
}
