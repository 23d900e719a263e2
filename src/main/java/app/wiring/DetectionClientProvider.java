package app.wiring;

import app.conversion.DetectionDataSource;
import app.database.DatabaseManager;

/**
 * The DatabaseManager is pulled from appProvider on every get, not when the provider is
 * constructed.
 */
public final class DetectionClientProvider implements ie.d_2<DetectionDataSource> {

    private final WorkerModule module;

    private final ng.a_2<DatabaseManager> appProvider;

    public DetectionClientProvider(WorkerModule module, ng.a_2<DatabaseManager> appProvider) {
        this.module = module;
        this.appProvider = appProvider;
    }

    @Override
    public DetectionDataSource get() {
        return provideClient(module, appProvider.get());
    }

    public static DetectionClientProvider create(WorkerModule module,
            ng.a_2<DatabaseManager> appProvider) {
        return new DetectionClientProvider(module, appProvider);
    }

    /**
     * Static form used by get, so the client can be built without a provider instance.
     */
    public static DetectionDataSource provideClient(WorkerModule instance, DatabaseManager app) {
        return ie.c_2.d(instance.createClient(app));
    }
}
