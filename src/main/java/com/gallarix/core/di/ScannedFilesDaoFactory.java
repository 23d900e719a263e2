/*
 * Dagger factory for ScannedFilesDao. Each get pulls the DatabaseManager from its provider and
 * returns the DAO that CoreModule fetches from it with getScannedFilesDao.
 */
package com.gallarix.core.di;

import com.gallarix.core.dao.ScannedFilesDao;
import com.gallarix.core.db.DatabaseManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScannedFilesDaoFactory implements Factory<ScannedFilesDao> {
  private final CoreModule module;

  private final javax.inject.Provider<DatabaseManager> databaseProvider;

  public ScannedFilesDaoFactory(CoreModule module, javax.inject.Provider<DatabaseManager> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ScannedFilesDao get() {
    return provideScannedFilesDao(module, databaseProvider.get());
  }

  public static ScannedFilesDaoFactory create(CoreModule module, javax.inject.Provider<DatabaseManager> databaseProvider) {
    return new ScannedFilesDaoFactory(module, databaseProvider);
  }

  public static ScannedFilesDao provideScannedFilesDao(CoreModule instance, DatabaseManager database) {
    // A null DAO from the database manager becomes an exception with this message rather than a
    // null injection.
    return Preconditions.checkNotNull(instance.provideScannedFilesDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
