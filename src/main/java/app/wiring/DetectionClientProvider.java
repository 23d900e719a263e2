package app.wiring;

import app.conversion.DetectionDataSource;
import app.database.DatabaseManager;

/**
 * The DatabaseManager is pulled from appProvider on every get, not when the provider is
 * constructed.
 */
public final class DetectionClientProvider implements dagger.internal.Factory<DetectionDataSource> {

    private final WorkerModule module;

    private final javax.inject.Provider<DatabaseManager> appProvider;

    public DetectionClientProvider(WorkerModule module, javax.inject.Provider<DatabaseManager> appProvider) {
        this.module = module;
        this.appProvider = appProvider;
    }

    @Override
    public DetectionDataSource get() {
        return provideClient(module, appProvider.get());
    }

    public static DetectionClientProvider create(WorkerModule module,
            javax.inject.Provider<DatabaseManager> appProvider) {
        return new DetectionClientProvider(module, appProvider);
    }

    /**
     * Static form used by get, so the client can be built without a provider instance.
     */
    public static DetectionDataSource provideClient(WorkerModule instance, DatabaseManager app) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createClient(app));
    }
}
