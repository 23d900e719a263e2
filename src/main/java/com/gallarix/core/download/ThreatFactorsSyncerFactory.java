package com.gallarix.core.download;

import com.gallarix.core.common.utils.ITrackerUtils;
import com.gallarix.core.indicator.collect.IndicatorCollector;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.serialization.GsonConverter;
import com.gallarix.core.server.apis.IThreatFactorsServerApiMethod;
import com.gallarix.core.threatfactors.cache.ThreatFactorsCache;
import com.gallarix.dagger.internal.Factory;

/**
 * Builds a ThreatFactorsSyncer from seven injected fields, one per constructor argument.
 */
public final class ThreatFactorsSyncerFactory implements Factory<ThreatFactorsSyncer> {
  private final l.a.a<GsonConverter> serializerProvider;

  private final l.a.a<PersistenceManager> configProvider;

  private final l.a.a<IThreatFactorsServerApiMethod> threatFactorsApiProvider;

  private final l.a.a<OddDownloadScheduler> oddAnalyzerProvider;

  private final l.a.a<ITrackerUtils> trackerProvider;

  private final l.a.a<IndicatorCollector> indicatorsProvider;

  private final l.a.a<ThreatFactorsCache> cacheProvider;

  public ThreatFactorsSyncerFactory(
      l.a.a<GsonConverter> serializerProvider,
      l.a.a<PersistenceManager> configProvider,
      l.a.a<IThreatFactorsServerApiMethod> threatFactorsApiProvider,
      l.a.a<OddDownloadScheduler> oddAnalyzerProvider,
      l.a.a<ITrackerUtils> trackerProvider,
      l.a.a<IndicatorCollector> indicatorsProvider,
      l.a.a<ThreatFactorsCache> cacheProvider) {
    this.serializerProvider = serializerProvider;
    this.configProvider = configProvider;
    this.threatFactorsApiProvider = threatFactorsApiProvider;
    this.oddAnalyzerProvider = oddAnalyzerProvider;
    this.trackerProvider = trackerProvider;
    this.indicatorsProvider = indicatorsProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Each call builds a new ThreatFactorsSyncer and calls get() on every field at that moment.
   * Instances are never reused here.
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
   * Stores the seven fields without calling get() on them; resolution waits until get().
   */
  public static ThreatFactorsSyncerFactory create(
      l.a.a<GsonConverter> serializerProvider,
      l.a.a<PersistenceManager> configProvider,
      l.a.a<IThreatFactorsServerApiMethod> threatFactorsApiProvider,
      l.a.a<OddDownloadScheduler> oddAnalyzerProvider,
      l.a.a<ITrackerUtils> trackerProvider,
      l.a.a<IndicatorCollector> indicatorsProvider,
      l.a.a<ThreatFactorsCache> cacheProvider) {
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
   * Argument order mirrors the ThreatFactorsSyncer constructor; keep the two in step when adding a
   * dependency.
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
