/*
 * Supplies a BasicThreatDao by taking the DatabaseManager from its provider and passing it to
 * CoreModule.provideBasicThreatDao. Nothing is cached, so each get() asks the provider again and
 * calls the module again. The static provideBasicThreatDao lets a caller that already holds a
 * DatabaseManager skip the provider.
 */
package com.gallarix.core.di;

import com.gallarix.core.dao.BasicThreatDao;
import com.gallarix.core.db.DatabaseManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CacheFactory implements Factory<BasicThreatDao> {
  private final CoreModule module;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public CacheFactory(CoreModule module, Provider<DatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public BasicThreatDao get() {
    return provideBasicThreatDao(module, databaseManagerProvider.get());
  }

  public static CacheFactory create(
      CoreModule module, Provider<DatabaseManager> databaseManagerProvider) {
    return new CacheFactory(module, databaseManagerProvider);
  }

  public static BasicThreatDao provideBasicThreatDao(
      CoreModule module, DatabaseManager databaseManager) {
    // Dagger's checkNotNull throws NullPointerException with the message below if the module
    // returns null, so get() never hands out a null DAO.
    return Preconditions.checkNotNull(
        module.provideBasicThreatDao(databaseManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
