/*
 * Supplies an AppChangeDao. get() queries the DatabaseManager provider on every call and passes
 * the result to CoreModule.provideAppChangeDao, with no caching in this class. The static
 * provideAppChangeDao gives callers that already hold a DatabaseManager a path without the
 * provider.
 */
package com.gallarix.core.di;

import com.gallarix.core.dao.AppChangeDao;
import com.gallarix.core.db.DatabaseManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StoreFactory implements Factory<AppChangeDao> {
  private final CoreModule module;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public StoreFactory(CoreModule module, Provider<DatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public AppChangeDao get() {
    return provideAppChangeDao(module, databaseManagerProvider.get());
  }

  public static StoreFactory create(
      CoreModule module, Provider<DatabaseManager> databaseManagerProvider) {
    return new StoreFactory(module, databaseManagerProvider);
  }

  public static AppChangeDao provideAppChangeDao(
      CoreModule module, DatabaseManager databaseManager) {
    // A null from the module becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideAppChangeDao(databaseManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
