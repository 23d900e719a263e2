/*
 * Supplies a PolicyActionParamDao through CoreModule.providePolicyActionParamDao, which receives a
 * DatabaseManager. The instance path resolves that DatabaseManager from its provider on each
 * get(); the static path accepts one the caller already holds.
 */
package com.gallarix.core.di;

import com.gallarix.core.dao.PolicyActionParamDao;
import com.gallarix.core.db.DatabaseManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppStorageFactory implements Factory<PolicyActionParamDao> {
  private final CoreModule coreModule;

  private final javax.inject.Provider<DatabaseManager> databaseManagerProvider;

  public AppStorageFactory(
      CoreModule coreModule, javax.inject.Provider<DatabaseManager> databaseManagerProvider) {
    this.coreModule = coreModule;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public PolicyActionParamDao get() {
    // Nothing is cached: two get() calls invoke the module method twice, each with the
    // DatabaseManager the provider returns at that moment.
    return providePolicyActionParamDao(coreModule, databaseManagerProvider.get());
  }

  public static AppStorageFactory create(
      CoreModule coreModule, javax.inject.Provider<DatabaseManager> databaseManagerProvider) {
    return new AppStorageFactory(coreModule, databaseManagerProvider);
  }

  public static PolicyActionParamDao providePolicyActionParamDao(
      CoreModule coreModule, DatabaseManager databaseManager) {
    // A null DAO from the module fails here with a NullPointerException.
    return Preconditions.checkNotNull(
        coreModule.providePolicyActionParamDao(databaseManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
