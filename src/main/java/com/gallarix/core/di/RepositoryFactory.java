/*
 * Supplies an AppThreatFactorsDao to the Dagger graph. get() fetches the DatabaseManager from its
 * provider on every call and forwards it to CoreModule.provideAppThreatFactorsDao, keeping nothing
 * between calls. The static provideAppThreatFactorsDao follows the same path for callers that
 * already hold a DatabaseManager.
 */
package com.gallarix.core.di;

import com.gallarix.core.dao.AppThreatFactorsDao;
import com.gallarix.core.db.DatabaseManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory<AppThreatFactorsDao> {
  private final CoreModule module;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public RepositoryFactory(CoreModule module, Provider<DatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public AppThreatFactorsDao get() {
    return provideAppThreatFactorsDao(module, databaseManagerProvider.get());
  }

  public static RepositoryFactory create(
      CoreModule module, Provider<DatabaseManager> databaseManagerProvider) {
    return new RepositoryFactory(module, databaseManagerProvider);
  }

  public static AppThreatFactorsDao provideAppThreatFactorsDao(
      CoreModule module, DatabaseManager databaseManager) {
    // If the module returns null, this throws NullPointerException with the message below rather
    // than passing null on.
    return Preconditions.checkNotNull(
        module.provideAppThreatFactorsDao(databaseManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
