/*
 * Supplies a PolicyGroupStore by passing a DatabaseManager to CoreModule.providePolicyGroupStore.
 * get() asks the provider for the DatabaseManager on every call and stores no result, so whether
 * stores are shared is decided by the provider and the module, not here.
 */
package com.gallarix.core.di;

import com.gallarix.core.dao.PolicyGroupStore;
import com.gallarix.core.db.DatabaseManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppStateStoreFactory implements Factory<PolicyGroupStore> {
  private final CoreModule coreModule;

  private final javax.inject.Provider<DatabaseManager> databaseManagerProvider;

  public AppStateStoreFactory(
      CoreModule coreModule, javax.inject.Provider<DatabaseManager> databaseManagerProvider) {
    this.coreModule = coreModule;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public PolicyGroupStore get() {
    return providePolicyGroupStore(coreModule, databaseManagerProvider.get());
  }

  public static AppStateStoreFactory create(
      CoreModule coreModule, javax.inject.Provider<DatabaseManager> databaseManagerProvider) {
    return new AppStateStoreFactory(coreModule, databaseManagerProvider);
  }

  public static PolicyGroupStore providePolicyGroupStore(
      CoreModule coreModule, DatabaseManager databaseManager) {
    // Turns a null store from the module into a NullPointerException with a fixed message rather
    // than injecting null.
    return Preconditions.checkNotNull(
        coreModule.providePolicyGroupStore(databaseManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
