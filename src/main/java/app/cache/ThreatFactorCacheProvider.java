package app.cache;

import app.storage.AppThreatFactorDao;
import app.storage.PolicyQueryDao;

import app.events.SecurityConfigStore;

import ie.d_2;

import ng.a_2;

/**
 * Supplies ThreatFactorCache instances. Each get() builds a new cache around the DAOs and config
 * its providers return.
 */
public final class ThreatFactorCacheProvider implements d_2 {
  private final a_2<AppThreatFactorDao> databaseProvider;

  private final a_2<SecurityConfigStore> configProvider;

  private final a_2<PolicyQueryDao> apkRepositoryProvider;

  public ThreatFactorCacheProvider(a_2<AppThreatFactorDao> databaseProvider,
      a_2<SecurityConfigStore> configProvider,
      a_2<PolicyQueryDao> apkRepositoryProvider) {
    this.databaseProvider = databaseProvider;
    this.configProvider = configProvider;
    this.apkRepositoryProvider = apkRepositoryProvider;
  }

  /**
   * Static factory whose argument order matches the ThreatFactorCache constructor.
   */
  public static ThreatFactorCache newInstance(AppThreatFactorDao database,
      SecurityConfigStore config, PolicyQueryDao apkRepository) {
    return new ThreatFactorCache(database, config, apkRepository);
  }

  public static ThreatFactorCacheProvider create(a_2<AppThreatFactorDao> databaseProvider,
      a_2<SecurityConfigStore> configProvider,
      a_2<PolicyQueryDao> apkRepositoryProvider) {
    return new ThreatFactorCacheProvider(databaseProvider, configProvider, apkRepositoryProvider);
  }

  @Override
  public ThreatFactorCache get() {
    return newInstance(databaseProvider.get(), configProvider.get(), apkRepositoryProvider.get());
  }
}
