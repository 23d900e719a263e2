package app.wiring;

import app.database.DatabaseManager;
import app.storage.PolicyGroupDao;

/**
 * Resolves the DatabaseManager on each get. The DAO is looked up from the manager on every call
 * and is not held here.
 */
public final class ConfigProvider implements dagger.internal.Factory<PolicyGroupDao> {

    private final WorkerModule module;

    private final javax.inject.Provider<DatabaseManager> appProvider;

    public ConfigProvider(WorkerModule module, javax.inject.Provider<DatabaseManager> appProvider) {
        this.module = module;
        this.appProvider = appProvider;
    }

    @Override
    public PolicyGroupDao get() {
        return provideConfig(module, appProvider.get());
    }

    public static ConfigProvider create(WorkerModule module,
            javax.inject.Provider<DatabaseManager> appProvider) {
        return new ConfigProvider(module, appProvider);
    }

    public static PolicyGroupDao provideConfig(WorkerModule instance, DatabaseManager app) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createConfig(app));
    }
}
