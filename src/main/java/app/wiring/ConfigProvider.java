/*
 * Dagger factory that gets the policy group DAO by passing the current DatabaseManager to
 * WorkerModule.createPolicyGroupDao on each get.
 */
package app.wiring;

import app.database.DatabaseManager;
import app.storage.PolicyGroupDao;

public final class ConfigProvider implements dagger.internal.Factory<PolicyGroupDao> {

    private final WorkerModule module;

    private final javax.inject.Provider<DatabaseManager> dbManagerProvider;

    public ConfigProvider(WorkerModule module, javax.inject.Provider<DatabaseManager> dbManagerProvider) {
        this.module = module;
        this.dbManagerProvider = dbManagerProvider;
    }

    @Override
    public PolicyGroupDao get() {
        return providePolicyGroupDao(module, dbManagerProvider.get());
    }

    public static ConfigProvider create(WorkerModule module,
            javax.inject.Provider<DatabaseManager> dbManagerProvider) {
        return new ConfigProvider(module, dbManagerProvider);
    }

    /**
     * Static form that takes the module and manager directly. A null DAO from the module raises
     * Dagger's not-null error instead of being returned.
     */
    public static PolicyGroupDao providePolicyGroupDao(WorkerModule instance, DatabaseManager dbManager) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createPolicyGroupDao(dbManager));
    }
}
