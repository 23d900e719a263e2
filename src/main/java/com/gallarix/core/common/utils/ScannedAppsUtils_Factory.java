/*
 * Dagger factory for ScannedAppsUtils. It keeps one provider for each constructor dependency. Each
 * call to get() takes a value from both providers and passes them to the constructor through
 * newInstance.
 */
package com.gallarix.core.common.utils;

import com.gallarix.core.db.DatabaseManager;
import com.gallarix.core.prefs.PersistenceManager;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScannedAppsUtils_Factory implements Factory<ScannedAppsUtils> {
  private final Provider<DatabaseManager> databaseHandlerProvider;

  private final Provider<PersistenceManager> persistenceProvider;

  public ScannedAppsUtils_Factory(
      Provider<DatabaseManager> databaseHandlerProvider,
      Provider<PersistenceManager> persistenceProvider) {
    this.databaseHandlerProvider = databaseHandlerProvider;
    this.persistenceProvider = persistenceProvider;
  }

  public static ScannedAppsUtils_Factory create(
      Provider<DatabaseManager> databaseHandlerProvider,
      Provider<PersistenceManager> persistenceProvider) {
    return new ScannedAppsUtils_Factory(databaseHandlerProvider, persistenceProvider);
  }

  /**
   * Builds an instance from dependencies the caller has already resolved. The get() method also
   * uses this path.
   */
  public static ScannedAppsUtils newInstance(
      DatabaseManager databaseHandler, PersistenceManager persistence) {
    return new ScannedAppsUtils(databaseHandler, persistence);
  }

  @Override
  public ScannedAppsUtils get() {
    // Each call asks both providers again and builds a new ScannedAppsUtils, so this factory keeps
    // no instance of its own.
    return newInstance(databaseHandlerProvider.get(), persistenceProvider.get());
  }
}
