/*
 * Dagger factory for ThreatFactorCache. It holds providers for the DAO, the config store and the
 * APK repository, and on each get() it pulls one value from each and builds a new cache. The
 * static newInstance builds the cache from ready values, and create wraps the three providers.
 */
package app.cache;

import app.storage.AppThreatFactorDao;
import app.storage.PolicyQueryDao;

import app.events.SecurityConfigStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThreatFactorCacheProvider implements Factory {
  private final Provider<AppThreatFactorDao> databaseProvider;

  private final Provider<SecurityConfigStore> configProvider;

  private final Provider<PolicyQueryDao> apkRepositoryProvider;

  public ThreatFactorCacheProvider(Provider<AppThreatFactorDao> databaseProvider,
      Provider<SecurityConfigStore> configProvider,
      Provider<PolicyQueryDao> apkRepositoryProvider) {
    this.databaseProvider = databaseProvider;
    this.configProvider = configProvider;
    this.apkRepositoryProvider = apkRepositoryProvider;
  }

  public static ThreatFactorCache newInstance(AppThreatFactorDao database,
      SecurityConfigStore config, PolicyQueryDao apkRepository) {
    return new ThreatFactorCache(database, config, apkRepository);
  }

  /**
   * Only stores the providers; nothing is fetched from them until get() is called.
   */
  public static ThreatFactorCacheProvider create(Provider<AppThreatFactorDao> databaseProvider,
      Provider<SecurityConfigStore> configProvider,
      Provider<PolicyQueryDao> apkRepositoryProvider) {
    return new ThreatFactorCacheProvider(databaseProvider, configProvider, apkRepositoryProvider);
  }

  @Override
  public ThreatFactorCache get() {
    // No instance is kept here, so repeated calls return distinct ThreatFactorCache objects.
    return newInstance(databaseProvider.get(), configProvider.get(), apkRepositoryProvider.get());
  }
}
