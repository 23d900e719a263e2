package retry;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.IntConsumer;

import app.events.SecurityConfigStore;
import logging.LogCategory;
import logging.Logger;

/**
 * Runs the library's upgrade steps in the background, from the step stored as done (0 for none).
 * When they finish the latest step is stored, so they run once; when they fail they are tried
 * again after a delay, up to MAX_ATTEMPTS times.
 */
public class RetryScheduler {
    public static final int LATEST_STEP = 9;
    static final int MAX_ATTEMPTS = 3;
    static final long RETRY_DELAY_MILLIS = 60_000;

    private final SecurityConfigStore settings;
    private final ScheduledExecutorService executor;

    public RetryScheduler(SecurityConfigStore settings) {
        this(settings, Executors.newSingleThreadScheduledExecutor());
    }

    RetryScheduler(SecurityConfigStore settings, ScheduledExecutorService executor) {
        this.settings = settings;
        this.executor = executor;
    }

    public void schedule(IntConsumer upgradeSteps) {
        executor.execute(() -> run(upgradeSteps, 1));
    }

    private void run(IntConsumer upgradeSteps, int attempt) {
        int fromStep = settings.getInt(SecurityConfigStore.IntConfigKey.MIGRATION_STEP);
        try {
            upgradeSteps.accept(fromStep);
            settings.putInt(SecurityConfigStore.IntConfigKey.MIGRATION_STEP, LATEST_STEP);
            Logger.info(LogCategory.SDK, "Upgrade steps done from step " + fromStep);
        } catch (RuntimeException e) {
            Logger.error(LogCategory.SDK, "Upgrade steps failed, attempt " + attempt, e);
            if (attempt < MAX_ATTEMPTS) {
                executor.schedule(() -> run(upgradeSteps, attempt + 1), RETRY_DELAY_MILLIS, TimeUnit.MILLISECONDS);
            }
        }
    }
}
