/*
 * Supplies an ApplicationPolicyStore by giving CoreModule.provideApplicationPolicyStore a
 * DatabaseManager. The DatabaseManager is resolved from its provider on the instance path or
 * passed directly on the static path.
 */
package com.gallarix.core.di;

import com.gallarix.core.dao.ApplicationPolicyStore;
import com.gallarix.core.db.DatabaseManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsStoreFactory implements Factory<ApplicationPolicyStore> {
  private final CoreModule coreModule;

  private final javax.inject.Provider<DatabaseManager> databaseManagerProvider;

  public SettingsStoreFactory(
      CoreModule coreModule, javax.inject.Provider<DatabaseManager> databaseManagerProvider) {
    this.coreModule = coreModule;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public ApplicationPolicyStore get() {
    // Every call resolves the DatabaseManager again and runs the module method again; this class
    // holds no store instance.
    return provideApplicationPolicyStore(coreModule, databaseManagerProvider.get());
  }

  public static SettingsStoreFactory create(
      CoreModule coreModule, javax.inject.Provider<DatabaseManager> databaseManagerProvider) {
    return new SettingsStoreFactory(coreModule, databaseManagerProvider);
  }

  public static ApplicationPolicyStore provideApplicationPolicyStore(
      CoreModule coreModule, DatabaseManager databaseManager) {
    // A null store from the module raises a NullPointerException with the fixed message.
    return Preconditions.checkNotNull(
        coreModule.provideApplicationPolicyStore(databaseManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
