package app.wiring;

import app.checks.DetectionDependency;
import com.gallarix.core.daily_tasks.DailyTask;
import java.util.List;
import yara.YaraDownloadChore;

public final class ScanChecksProvider implements dagger.internal.Factory<List<DailyTask>> {
    /**
     * Keeps the module's order: yaraDownloadChore, then statsTracker.
     */
    public static List<DailyTask> provideScanChecks(WorkerModule instance,
            YaraDownloadChore yaraDownloadChore, DetectionDependency statsTracker) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.buildScanChecks(yaraDownloadChore, statsTracker));
    }
}
