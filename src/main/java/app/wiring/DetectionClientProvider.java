/*
 * Dagger factory that turns a DatabaseManager into a DetectionDataSource through
 * WorkerModule.createClient, giving a new DetectionRepository on each get.
 */
package app.wiring;

import app.conversion.DetectionDataSource;
import app.database.DatabaseManager;

/**
 * The DatabaseManager is pulled from dbManagerProvider on every get, not when the provider is
 * constructed.
 */
public final class DetectionClientProvider implements dagger.internal.Factory<DetectionDataSource> {

    private final WorkerModule module;

    private final javax.inject.Provider<DatabaseManager> dbManagerProvider;

    public DetectionClientProvider(WorkerModule module, javax.inject.Provider<DatabaseManager> dbManagerProvider) {
        this.module = module;
        this.dbManagerProvider = dbManagerProvider;
    }

    @Override
    public DetectionDataSource get() {
        return provideClient(module, dbManagerProvider.get());
    }

    public static DetectionClientProvider create(WorkerModule module,
            javax.inject.Provider<DatabaseManager> dbManagerProvider) {
        return new DetectionClientProvider(module, dbManagerProvider);
    }

    /**
     * Static form for callers that already hold the manager. A null result from the module raises
     * Dagger's not-null error rather than being returned.
     */
    public static DetectionDataSource provideClient(WorkerModule instance, DatabaseManager dbManager) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createClient(dbManager));
    }
}
