/*
 * Dagger factory that assembles StorageScanner from seven providers. create only stores the
 * providers. get resolves six of them on every call and forwards the values, plus the IPolicyUtils
 * provider itself, to newInstance, which calls StorageScanner's package-private constructor.
 * Sharing the package with StorageScanner is what lets newInstance reach that constructor.
 */
package com.gallarix.core.storage;

import android.content.Context;

import com.gallarix.core.app_manager.AppScanner;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.dao.ScannedFilesDao;
import com.gallarix.core.download.ThreatFactorsSyncer;
import com.gallarix.core.threatfactors.cache.ThreatFactorsCache;
import dagger.internal.Factory;

public final class StorageScannerFactory implements Factory<StorageScanner> {
    private final javax.inject.Provider<Context> contextProvider;
  private final javax.inject.Provider<Utils> utilsProvider;
  private final javax.inject.Provider<ScannedFilesDao> scannedFilesStoreProvider;
  private final javax.inject.Provider<AppScanner> androidAppFactoryProvider;
  /**
   * Kept as a provider and passed on unresolved, so StorageScanner resolves IPolicyUtils at each
   * policy check rather than once.
   */
  private final javax.inject.Provider<IPolicyUtils> policyUtilsProvider;
  private final javax.inject.Provider<ThreatFactorsCache> threatFactorsStoreProvider;
  private final javax.inject.Provider<ThreatFactorsSyncer> threatFactorsClientProvider;

  /**
   * Stores the providers without calling them, so building the factory creates no dependency.
   */
  public StorageScannerFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<Utils> utilsProvider,
                               javax.inject.Provider<ScannedFilesDao> scannedFilesStoreProvider,
      javax.inject.Provider<AppScanner> androidAppFactoryProvider,
      javax.inject.Provider<IPolicyUtils> policyUtilsProvider,
      javax.inject.Provider<ThreatFactorsCache> threatFactorsStoreProvider,
      javax.inject.Provider<ThreatFactorsSyncer> threatFactorsClientProvider) {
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
    // Every call builds a new StorageScanner with freshly requested dependencies. Argument order
    // must match the constructor: Context, Utils, ScannedFilesDao, AppScanner, the IPolicyUtils
    // provider, ThreatFactorsCache, ThreatFactorsSyncer.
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
   * Static entry point that only wraps the seven providers; nothing is resolved until get is
   * called.
   */
  public static StorageScannerFactory create(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<Utils> utilsProvider,
                                             javax.inject.Provider<ScannedFilesDao> scannedFilesStoreProvider,
      javax.inject.Provider<AppScanner> androidAppFactoryProvider,
      javax.inject.Provider<IPolicyUtils> policyUtilsProvider,
      javax.inject.Provider<ThreatFactorsCache> threatFactorsStoreProvider,
      javax.inject.Provider<ThreatFactorsSyncer> threatFactorsClientProvider) {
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
   * Lets callers supply resolved dependencies directly, except IPolicyUtils, which stays a
   * provider.
   */
  public static StorageScanner newInstance(Context context, Utils utils,
                                           ScannedFilesDao scannedFilesStore,
                                           AppScanner androidAppFactory,
                                           javax.inject.Provider<IPolicyUtils> policyUtilsProvider,
                                           ThreatFactorsCache threatFactorsStore,
                                           ThreatFactorsSyncer threatFactorsClient) {
    return new StorageScanner(context, utils, scannedFilesStore, androidAppFactory, policyUtilsProvider, threatFactorsStore, threatFactorsClient);
  }
}
