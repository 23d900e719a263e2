package app.wiring;

import app.database.DatabaseManager;
import app.storage.PolicyGroupDao;

/**
 * Resolves the DatabaseManager on each get. The DAO is looked up from the manager on every call
 * and is not held here.
 */
public final class ConfigProvider implements ie.d_2<PolicyGroupDao> {

    private final WorkerModule module;

    private final ng.a_2<DatabaseManager> appProvider;

    public ConfigProvider(WorkerModule module, ng.a_2<DatabaseManager> appProvider) {
        this.module = module;
        this.appProvider = appProvider;
    }

    @Override
    public PolicyGroupDao get() {
        return provideConfig(module, appProvider.get());
    }

    public static ConfigProvider create(WorkerModule module,
            ng.a_2<DatabaseManager> appProvider) {
        return new ConfigProvider(module, appProvider);
    }

    public static PolicyGroupDao provideConfig(WorkerModule instance, DatabaseManager app) {
        return ie.c_2.d(instance.createConfig(app));
    }
}
