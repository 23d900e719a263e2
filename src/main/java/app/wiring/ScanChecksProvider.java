package app.wiring;

import app.checks.DetectionDependency;
import com.gallarix.core.daily_tasks.DailyTask;
import java.util.List;
import yara.YaraDownloadChore;

public final class ScanChecksProvider implements dagger.internal.Factory<List<DailyTask>> {
    private final WorkerModule module;

    private final javax.inject.Provider<YaraDownloadChore> yaraDownloadChoreProvider;

    private final javax.inject.Provider<DetectionDependency> statsTrackerProvider;

    public ScanChecksProvider(WorkerModule module, javax.inject.Provider<YaraDownloadChore> yaraDownloadChoreProvider,
            javax.inject.Provider<DetectionDependency> statsTrackerProvider) {
        this.module = module;
        this.yaraDownloadChoreProvider = yaraDownloadChoreProvider;
        this.statsTrackerProvider = statsTrackerProvider;
    }

    @Override
    public List<DailyTask> get() {
        return provideScanChecks(module, yaraDownloadChoreProvider.get(), statsTrackerProvider.get());
    }

    public static ScanChecksProvider create(WorkerModule module, javax.inject.Provider<YaraDownloadChore> yaraDownloadChoreProvider,
            javax.inject.Provider<DetectionDependency> statsTrackerProvider) {
        return new ScanChecksProvider(module, yaraDownloadChoreProvider, statsTrackerProvider);
    }

    /**
     * Keeps the module's order: yaraDownloadChore, then statsTracker.
     */
    public static List<DailyTask> provideScanChecks(WorkerModule instance,
            YaraDownloadChore yaraDownloadChore, DetectionDependency statsTracker) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.buildScanChecks(yaraDownloadChore, statsTracker));
    }
}
