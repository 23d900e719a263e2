package com.gallarix.core.threatfactors.cache;

import com.gallarix.core.dao.AppThreatFactorsDao;
import com.gallarix.core.dao.ScannedFilesDao;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.dagger.internal.Factory;

/**
 * Builds a ThreatFactorsCache from three injected fields, one per constructor argument.
 */
public final class ThreatFactorsCacheFactory implements Factory<ThreatFactorsCache> {
  private final l.a.a<AppThreatFactorsDao> databaseProvider;

  private final l.a.a<PersistenceManager> configProvider;

  private final l.a.a<ScannedFilesDao> storageProvider;

  public ThreatFactorsCacheFactory(
      l.a.a<AppThreatFactorsDao> databaseProvider,
      l.a.a<PersistenceManager> configProvider,
      l.a.a<ScannedFilesDao> storageProvider) {
    this.databaseProvider = databaseProvider;
    this.configProvider = configProvider;
    this.storageProvider = storageProvider;
  }

  /**
   * Each call builds a new ThreatFactorsCache; the fields' get() runs on every call.
   */
  @Override
  public ThreatFactorsCache get() {
    return newInstance(databaseProvider.get(), configProvider.get(), storageProvider.get());
  }

  public static ThreatFactorsCacheFactory create(
      l.a.a<AppThreatFactorsDao> databaseProvider,
      l.a.a<PersistenceManager> configProvider,
      l.a.a<ScannedFilesDao> storageProvider) {
    return new ThreatFactorsCacheFactory(databaseProvider, configProvider, storageProvider);
  }

  /**
   * Argument order mirrors the ThreatFactorsCache constructor: database, config, storage.
   */
  public static ThreatFactorsCache newInstance(
      AppThreatFactorsDao database, PersistenceManager config, ScannedFilesDao storage) {
    return new ThreatFactorsCache(database, config, storage);
  }
}
