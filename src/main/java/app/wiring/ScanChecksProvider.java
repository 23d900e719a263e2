/*
 * Dagger factory that produces the daily task list from YaraDownloadChore and a detection-data
 * cleanup dependency. Both are resolved on each get and combined by WorkerModule.buildScanChecks.
 */
package app.wiring;

import app.checks.DetectionDependency;
import com.gallarix.core.daily_tasks.DailyTask;
import java.util.List;
import yara.YaraDownloadChore;

public final class ScanChecksProvider implements dagger.internal.Factory<List<DailyTask>> {
    private final WorkerModule module;

    private final javax.inject.Provider<YaraDownloadChore> yaraDownloadChoreProvider;

    /**
     * Declared as DetectionDependency yet added to a DailyTask list, so that type has to be a
     * DailyTask.
     */
    private final javax.inject.Provider<DetectionDependency> detectionDataCleanupProvider;

    public ScanChecksProvider(WorkerModule module, javax.inject.Provider<YaraDownloadChore> yaraDownloadChoreProvider,
            javax.inject.Provider<DetectionDependency> detectionDataCleanupProvider) {
        this.module = module;
        this.yaraDownloadChoreProvider = yaraDownloadChoreProvider;
        this.detectionDataCleanupProvider = detectionDataCleanupProvider;
    }

    @Override
    public List<DailyTask> get() {
        // A failure in either provider propagates, and no list is returned.
        return provideScanChecks(module, yaraDownloadChoreProvider.get(), detectionDataCleanupProvider.get());
    }

    public static ScanChecksProvider create(WorkerModule module, javax.inject.Provider<YaraDownloadChore> yaraDownloadChoreProvider,
            javax.inject.Provider<DetectionDependency> detectionDataCleanupProvider) {
        return new ScanChecksProvider(module, yaraDownloadChoreProvider, detectionDataCleanupProvider);
    }

    /**
     * Keeps the module's order: yaraDownloadChore, then detectionDataCleanup.
     */
    public static List<DailyTask> provideScanChecks(WorkerModule instance,
            YaraDownloadChore yaraDownloadChore, DetectionDependency detectionDataCleanup) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.buildScanChecks(yaraDownloadChore, detectionDataCleanup));
    }
}
