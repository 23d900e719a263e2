package com.gallarix.core.storage;

import android.content.Context;

import com.gallarix.core.app_manager.AppScanner;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.dao.ScannedFilesDao;
import com.gallarix.core.download.ThreatFactorsSyncer;
import com.gallarix.core.threatfactors.cache.ThreatFactorsCache;
import com.gallarix.dagger.internal.Factory;

/**
 * Builds a new StorageScanner on every get() call. StorageScanner's constructor is
 * package-private, so this factory is the way to create one from outside the package.
 */
public final class StorageScannerFactory implements Factory<StorageScanner> {
    private final l.a.a<Context> contextProvider;
  private final l.a.a<Utils> utilsProvider;
  private final l.a.a<ScannedFilesDao> scannedFilesStoreProvider;
  private final l.a.a<AppScanner> androidAppFactoryProvider;
  private final l.a.a<IPolicyUtils> policyUtilsProvider;
  private final l.a.a<ThreatFactorsCache> threatFactorsStoreProvider;
  private final l.a.a<ThreatFactorsSyncer> threatFactorsClientProvider;

  public StorageScannerFactory(l.a.a<Context> contextProvider, l.a.a<Utils> utilsProvider,
                               l.a.a<ScannedFilesDao> scannedFilesStoreProvider,
      l.a.a<AppScanner> androidAppFactoryProvider,
      l.a.a<IPolicyUtils> policyUtilsProvider,
      l.a.a<ThreatFactorsCache> threatFactorsStoreProvider,
      l.a.a<ThreatFactorsSyncer> threatFactorsClientProvider) {
    this.contextProvider = contextProvider;
    this.utilsProvider = utilsProvider;
    this.scannedFilesStoreProvider = scannedFilesStoreProvider;
    this.androidAppFactoryProvider = androidAppFactoryProvider;
    this.policyUtilsProvider = policyUtilsProvider;
    this.threatFactorsStoreProvider = threatFactorsStoreProvider;
    this.threatFactorsClientProvider = threatFactorsClientProvider;
  }

  @Override
  public StorageScanner get() {
    // Every dependency is resolved once per scanner, except the policy utils. That provider is
    // passed through as is, so IPolicyUtils is fetched again on each lookup in findMalwareInfo.
    return newInstance(
        contextProvider.get(),
        utilsProvider.get(),
        scannedFilesStoreProvider.get(),
        androidAppFactoryProvider.get(),
        policyUtilsProvider,
        threatFactorsStoreProvider.get(),
        threatFactorsClientProvider.get());
  }

  /**
   * Only stores the providers. No dependency is resolved until get().
   */
  public static StorageScannerFactory create(l.a.a<Context> contextProvider, l.a.a<Utils> utilsProvider,
                                             l.a.a<ScannedFilesDao> scannedFilesStoreProvider,
      l.a.a<AppScanner> androidAppFactoryProvider,
      l.a.a<IPolicyUtils> policyUtilsProvider,
      l.a.a<ThreatFactorsCache> threatFactorsStoreProvider,
      l.a.a<ThreatFactorsSyncer> threatFactorsClientProvider) {
    return new StorageScannerFactory(
        contextProvider,
        utilsProvider,
        scannedFilesStoreProvider,
        androidAppFactoryProvider,
        policyUtilsProvider,
        threatFactorsStoreProvider,
        threatFactorsClientProvider);
  }

  /**
   * Uses the given instances directly. policyUtilsProvider must stay a provider because the
   * scanner calls get() on it at each check.
   */
  public static StorageScanner newInstance(Context context, Utils utils,
                                           ScannedFilesDao scannedFilesStore,
                                           AppScanner androidAppFactory,
                                           l.a.a<IPolicyUtils> policyUtilsProvider,
                                           ThreatFactorsCache threatFactorsStore,
                                           ThreatFactorsSyncer threatFactorsClient) {
    return new StorageScanner(context, utils, scannedFilesStore, androidAppFactory, policyUtilsProvider, threatFactorsStore, threatFactorsClient);
  }
}
