/*
 * Dagger factory for ThreatFactorsCache: get() asks the three providers for the database DAO, the
 * configuration and the scanned-files DAO, and builds a new cache from them on every call.
 */
package com.gallarix.core.threatfactors.cache;

import com.gallarix.core.dao.AppThreatFactorsDao;
import com.gallarix.core.dao.ScannedFilesDao;
import com.gallarix.core.prefs.PersistenceManager;
import dagger.internal.Factory;

public final class ThreatFactorsCacheFactory implements Factory<ThreatFactorsCache> {
  /**
   * Supplies the AppThreatFactorsDao, which becomes the cache's row store.
   */
  private final javax.inject.Provider<AppThreatFactorsDao> databaseProvider;

  private final javax.inject.Provider<PersistenceManager> configProvider;

  private final javax.inject.Provider<ScannedFilesDao> storageProvider;

  /**
   * The parameter order here (database, config, storage) differs from the field order in
   * ThreatFactorsCache but matches its constructor.
   */
  public ThreatFactorsCacheFactory(
      javax.inject.Provider<AppThreatFactorsDao> databaseProvider,
      javax.inject.Provider<PersistenceManager> configProvider,
      javax.inject.Provider<ScannedFilesDao> storageProvider) {
    this.databaseProvider = databaseProvider;
    this.configProvider = configProvider;
    this.storageProvider = storageProvider;
  }

  /**
   * Each call returns a new ThreatFactorsCache; whether the DAOs are shared depends on the
   * providers.
   */
  @Override
  public ThreatFactorsCache get() {
    return newInstance(databaseProvider.get(), configProvider.get(), storageProvider.get());
  }

  /**
   * Only wraps the three providers; none of them is called until get().
   */
  public static ThreatFactorsCacheFactory create(
      javax.inject.Provider<AppThreatFactorsDao> databaseProvider,
      javax.inject.Provider<PersistenceManager> configProvider,
      javax.inject.Provider<ScannedFilesDao> storageProvider) {
    return new ThreatFactorsCacheFactory(databaseProvider, configProvider, storageProvider);
  }

  /**
   * Builds the cache directly from ready dependencies, in the constructor's order.
   */
  public static ThreatFactorsCache newInstance(
      AppThreatFactorsDao database, PersistenceManager config, ScannedFilesDao storage) {
    return new ThreatFactorsCache(database, config, storage);
  }
}
