/*
 * Assigns DailyTasksWorker's @Inject scheduler and task list fields directly from outside the
 * class.
 */
package com.gallarix.core.daily_tasks;

import androidx.annotation.NonNull;

import java.util.List;


public final class DailyTasksWorkerInjector {
    public static void setScheduler(@NonNull DailyTasksWorker instance, DailyTasksScheduler scheduler) {
        instance.scheduler = scheduler;
    }

    public static void setTasks(@NonNull DailyTasksWorker instance, List<DailyTask> tasks) {
        instance.tasks = tasks;
    }
}
