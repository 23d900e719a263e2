/*
 * Supplies an ArpRecordDao. On each get(), the DatabaseManager provider is queried and its result
 * goes to CoreModule.provideArpRecordDao. The static provideArpRecordDao does the same work
 * without a provider, for callers that already have the database manager.
 */
package com.gallarix.core.di;

import com.gallarix.core.dao.ArpRecordDao;
import com.gallarix.core.db.DatabaseManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaoFactory implements Factory<ArpRecordDao> {
  private final CoreModule module;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public DaoFactory(CoreModule module, Provider<DatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public ArpRecordDao get() {
    return provideArpRecordDao(module, databaseManagerProvider.get());
  }

  public static DaoFactory create(
      CoreModule module, Provider<DatabaseManager> databaseManagerProvider) {
    return new DaoFactory(module, databaseManagerProvider);
  }

  public static ArpRecordDao provideArpRecordDao(CoreModule module, DatabaseManager databaseManager) {
    // Throws NullPointerException with the message below when the module returns null.
    return Preconditions.checkNotNull(
        module.provideArpRecordDao(databaseManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
