/*
 * Runs the injected daily tasks, either all of them or only those named in the input data. Each
 * task runs under a lock on its class, and a thrown Throwable counts as a failure. After a full
 * run, the failed names go to DailyTasksScheduler as a one-time run. A run that already carried
 * names is retried by WorkManager up to three times instead.
 */
package com.gallarix.core.daily_tasks;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.gallarix.core.common.work.BaseCoreWorker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import app.util.CollectionUtils;
import logging.Logger;

/**
 * Daily tasks {@link androidx.work.Worker}
 */
public class DailyTasksWorker extends BaseCoreWorker {

    /**
     * Key of the task-name array; createInputData writes it and getSpecificTasks reads it.
     */
    private static final String SPECIFIC_TASKS_KEY =
            DailyTasksWorker.class.getSimpleName() + ".input_data.specific_tasks";

    @Inject
    DailyTasksScheduler scheduler;

    @Inject
    List<DailyTask> tasks;

    public DailyTasksWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        // Injecting here sets the injected flag before doWork, which would otherwise fail the run.
        buildComponent().inject(this);
    }

    @NonNull
    private List<DailyTask> filterTasks(@NonNull Set<String> tags) {
        List<DailyTask> filtered = new ArrayList<>();
        // Keeps the injected list's order; names that match no task are ignored.
        for (DailyTask task : tasks) {
            if (tags.contains(task.getName())) {
                filtered.add(task);
            }
        }
        return filtered;
    }

    private boolean runTask(DailyTask task) {
        try {
            // Locking on the class keeps two workers in this process from running the same kind of
            // task at once.
            synchronized (task.getClass()) {
                return task.execute();
            }
        } catch (Throwable t) {
            Logger.error("Got exception for task " + task.getClass().getName(), t);
            return false;
        }
    }

    @Nullable
    private Set<String> getSpecificTasks(@NonNull Data inputData) {
        String tasks[] = inputData.getStringArray(SPECIFIC_TASKS_KEY);

        // Null when the key is absent, as in the periodic run; duplicate names collapse in the
        // set.
        if (tasks == null) {
            return null;
        }
        return new HashSet<>(Arrays.asList(tasks));
    }

    @Override
    public Result executeWork(@NonNull Data inputData) {
        List<DailyTask> runTasks = selectTasks(inputData);

        //try tasks
        List<String> notRunTags = new ArrayList<String>();

        Logger.debug("Starting " + runTasks.size() + " daily tasks");
        for (DailyTask task : runTasks) {
            Logger.debug("Task " + task.getClass().getName() + " started");

            long start = System.currentTimeMillis();
            boolean success = runTask(task);
            long took = System.currentTimeMillis() - start;

            Logger.debug("Task " + task.getClass().getName() + " ended [success=" + success + ", took " + took + " millis]");
            if (!success) {
                notRunTags.add(task.getName());
            }
        }

        Logger.debug("Ended " + runTasks.size() + " daily tasks");

        if (notRunTags.isEmpty()) {
            return Result.success();
        } else {
            // Any present key, even an empty array, takes this path: attempts 0, 1 and 2 return
            // retry, and attempt 3 returns success, which ends the work.
            Set specificTasks = getSpecificTasks(inputData);
            if (specificTasks != null) {
                int runAttemptCount = getRunAttemptCount();
                if (runAttemptCount < 3) {
                    Logger.debug("Retrying worker [runAttemptCount=" + runAttemptCount + "]");
                    return Result.retry();
                } else {
                    Logger.debug("Retried too much, canceling worker");
                    return Result.success();
                }
            } else {
                Logger.debug("Retrying tags: " + notRunTags);
                // Example: A, B and C run and B fails, so a one-time run holding only B is queued,
                // and this run still counts as success.
                scheduler.scheduleSpecificTasks(notRunTags);
                return Result.success();
            }
        }
    }

    @NonNull
    private List<DailyTask> selectTasks(@NonNull Data inputData) {
        Set<String> tags = getSpecificTasks(inputData);

        List<DailyTask> selected;
        // An empty array also selects every task; the injected list itself is returned.
        if (CollectionUtils.isNullOrEmpty(tags)) {
            Logger.debug("Running all daily tasks");
            selected = tasks;
        } else {
            Logger.debug("Running specified tasks: " + tags);
            selected = filterTasks(tags);
        }
        return selected;
    }

    /**
     * An empty list stores an empty array, which selectTasks treats as no list.
     */
    public static Data createInputData(List<String> tasks) {
        return new Data.Builder().
                putStringArray(SPECIFIC_TASKS_KEY, tasks.toArray(new String[0])).
                build();
    }
}
