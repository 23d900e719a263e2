/*
 * Dagger factory for ThreatFactorsSyncer. It keeps one javax.inject.Provider for each constructor
 * dependency. Each call to get() asks every provider for a value and passes them through the
 * static newInstance to the constructor, so each call returns a new syncer. Whether the
 * dependencies themselves are shared between syncers depends only on the providers supplied.
 * create() builds the factory from the same seven providers in the same order.
 */
package com.gallarix.core.download;

import com.gallarix.core.common.utils.ITrackerUtils;
import com.gallarix.core.indicator.collect.IndicatorCollector;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.serialization.GsonConverter;
import com.gallarix.core.server.apis.IThreatFactorsServerApiMethod;
import com.gallarix.core.threatfactors.cache.ThreatFactorsCache;
import dagger.internal.Factory;

public final class ThreatFactorsSyncerFactory implements Factory<ThreatFactorsSyncer> {
  private final javax.inject.Provider<GsonConverter> serializerProvider;

  private final javax.inject.Provider<PersistenceManager> configProvider;

  private final javax.inject.Provider<IThreatFactorsServerApiMethod> threatFactorsApiProvider;

  private final javax.inject.Provider<OddDownloadScheduler> oddAnalyzerProvider;

  private final javax.inject.Provider<ITrackerUtils> trackerProvider;

  /**
   * Despite its name, this field is the Provider that supplies the IndicatorCollector.
   */
  private final javax.inject.Provider<IndicatorCollector> indicatorsProvider;

  private final javax.inject.Provider<ThreatFactorsCache> cacheProvider;

  /**
   * The parameter order matches the ThreatFactorsSyncer constructor, and create() and
   * newInstance() use the same order.
   */
  public ThreatFactorsSyncerFactory(
      javax.inject.Provider<GsonConverter> serializerProvider,
      javax.inject.Provider<PersistenceManager> configProvider,
      javax.inject.Provider<IThreatFactorsServerApiMethod> threatFactorsApiProvider,
      javax.inject.Provider<OddDownloadScheduler> oddAnalyzerProvider,
      javax.inject.Provider<ITrackerUtils> trackerProvider,
      javax.inject.Provider<IndicatorCollector> indicatorsProvider,
      javax.inject.Provider<ThreatFactorsCache> cacheProvider) {
    this.serializerProvider = serializerProvider;
    this.configProvider = configProvider;
    this.threatFactorsApiProvider = threatFactorsApiProvider;
    this.oddAnalyzerProvider = oddAnalyzerProvider;
    this.trackerProvider = trackerProvider;
    this.indicatorsProvider = indicatorsProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Calls get() on every provider each time, so a provider that creates new instances gives a
   * fresh dependency to each syncer.
   */
  @Override
  public ThreatFactorsSyncer get() {
    return newInstance(
        serializerProvider.get(),
        configProvider.get(),
        threatFactorsApiProvider.get(),
        oddAnalyzerProvider.get(),
        trackerProvider.get(),
        indicatorsProvider.get(),
        cacheProvider.get());
  }

  /**
   * Static entry point; it only wraps the providers and does not call any of them yet.
   */
  public static ThreatFactorsSyncerFactory create(
      javax.inject.Provider<GsonConverter> serializerProvider,
      javax.inject.Provider<PersistenceManager> configProvider,
      javax.inject.Provider<IThreatFactorsServerApiMethod> threatFactorsApiProvider,
      javax.inject.Provider<OddDownloadScheduler> oddAnalyzerProvider,
      javax.inject.Provider<ITrackerUtils> trackerProvider,
      javax.inject.Provider<IndicatorCollector> indicatorsProvider,
      javax.inject.Provider<ThreatFactorsCache> cacheProvider) {
    return new ThreatFactorsSyncerFactory(
        serializerProvider,
        configProvider,
        threatFactorsApiProvider,
        oddAnalyzerProvider,
        trackerProvider,
        indicatorsProvider,
        cacheProvider);
  }

  /**
   * Builds a syncer directly from ready dependencies, without providers; get() uses this to
   * construct its result.
   */
  public static ThreatFactorsSyncer newInstance(
      GsonConverter serializer,
      PersistenceManager config,
      IThreatFactorsServerApiMethod threatFactorsApi,
      OddDownloadScheduler oddAnalyzer,
      ITrackerUtils tracker,
      IndicatorCollector indicatorsProvider,
      ThreatFactorsCache cache) {
    return new ThreatFactorsSyncer(
        serializer,
        config,
        threatFactorsApi,
        oddAnalyzer,
        tracker,
        indicatorsProvider,
        cache);
  }
}
