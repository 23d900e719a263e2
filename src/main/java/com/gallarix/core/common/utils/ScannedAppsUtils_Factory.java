package com.gallarix.core.common.utils;

import com.gallarix.core.db.DatabaseManager;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.dagger.internal.Factory;

import l.a.a;

/**
 * Builds ScannedAppsUtils from the two injected sources; nothing is cached, so every get() returns
 * a new instance.
 */
public final class ScannedAppsUtils_Factory implements Factory<ScannedAppsUtils> {
  private final a<DatabaseManager> databaseHandlerProvider;

  private final a<PersistenceManager> persistenceProvider;

  public ScannedAppsUtils_Factory(
      a<DatabaseManager> databaseHandlerProvider,
      a<PersistenceManager> persistenceProvider) {
    this.databaseHandlerProvider = databaseHandlerProvider;
    this.persistenceProvider = persistenceProvider;
  }

  public static ScannedAppsUtils_Factory create(
      a<DatabaseManager> databaseHandlerProvider,
      a<PersistenceManager> persistenceProvider) {
    return new ScannedAppsUtils_Factory(databaseHandlerProvider, persistenceProvider);
  }

  /**
   * Direct construction without the factory's fields.
   */
  public static ScannedAppsUtils newInstance(
      DatabaseManager databaseHandler, PersistenceManager persistence) {
    return new ScannedAppsUtils(databaseHandler, persistence);
  }

  @Override
  public ScannedAppsUtils get() {
    // Both dependencies are fetched on each call, not once at construction.
    return newInstance(databaseHandlerProvider.get(), persistenceProvider.get());
  }
}
