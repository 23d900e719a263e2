package app.checks;

import com.gallarix.core.daily_tasks.DailyTask;

import java.util.List;

import logging.LogCategory;
import logging.Logger;

/**
 * The daily maintenance of the detection data: every network check drops its stale records. One
 * failing check does not keep the others from running; the task then reports failure.
 */
public class DetectionDependency implements DailyTask {
    private final List<NetworkCheck> checks;

    public DetectionDependency(List<NetworkCheck> checks) {
        this.checks = checks;
    }

    @Override
    public boolean execute() {
        boolean success = true;
        for (NetworkCheck check : checks) {
            try {
                check.clearOldRecords();
            } catch (Exception e) {
                Logger.warn(LogCategory.WORK, "Failed to clear records of " + check.getClass().getSimpleName() + ": " + e);
                success = false;
            }
        }
        return success;
    }

    @Override
    public String getName() {
        return "DETECTION_DATA_CLEANUP";
    }
}
