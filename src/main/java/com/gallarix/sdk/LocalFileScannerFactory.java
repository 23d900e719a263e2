/*
 * Dagger factory that builds a LocalFileScanner and fills its seven dependencies. get() calls the
 * no-argument constructor, then assigns each field through the static methods of
 * LocalFileScannerMembersInjector, pulling one value from each provider per call. Each call yields
 * a new scanner with its own executor; the Android context is not set here and is captured later
 * by scanFile.
 */
package com.gallarix.sdk;

import com.gallarix.core.app_manager.AppScanner;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.dao.ScannedFilesDao;
import com.gallarix.core.download.ThreatFactorsSyncer;
import com.gallarix.core.threatfactors.cache.ThreatFactorsCache;
import com.gallarix.sdk.storage.SettingsStore;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalFileScannerFactory implements Factory<LocalFileScanner> {
  private final Provider<SettingsStore> settingsProvider;

  private final Provider<Utils> utilsProvider;

  private final Provider<IPolicyUtils> policyUtilsProvider;

  private final Provider<ThreatFactorsSyncer> threatServiceProvider;

  private final Provider<AppScanner> appManagerProvider;

  private final Provider<ThreatFactorsCache> threatCacheProvider;

  private final Provider<ScannedFilesDao> scannedFilesProvider;

  /**
   * Stores the providers without calling them, so nothing is resolved until get() runs.
   */
  public LocalFileScannerFactory(Provider<SettingsStore> settingsProvider,
      Provider<Utils> utilsProvider, Provider<IPolicyUtils> policyUtilsProvider,
      Provider<ThreatFactorsSyncer> threatServiceProvider,
      Provider<AppScanner> appManagerProvider, Provider<ThreatFactorsCache> threatCacheProvider,
      Provider<ScannedFilesDao> scannedFilesProvider) {
    this.settingsProvider = settingsProvider;
    this.utilsProvider = utilsProvider;
    this.policyUtilsProvider = policyUtilsProvider;
    this.threatServiceProvider = threatServiceProvider;
    this.appManagerProvider = appManagerProvider;
    this.threatCacheProvider = threatCacheProvider;
    this.scannedFilesProvider = scannedFilesProvider;
  }

  /**
   * Settings are injected first and scannedFiles last, but the order does not matter because each
   * setter assigns a different field.
   */
  @Override
  public LocalFileScanner get() {
    LocalFileScanner instance = newInstance();
    LocalFileScannerMembersInjector.injectSettings(instance, settingsProvider.get());
    LocalFileScannerMembersInjector.injectUtils(instance, utilsProvider.get());
    LocalFileScannerMembersInjector.injectPolicyUtils(instance, policyUtilsProvider.get());
    LocalFileScannerMembersInjector.injectThreatService(instance, threatServiceProvider.get());
    LocalFileScannerMembersInjector.injectAppManager(instance, appManagerProvider.get());
    LocalFileScannerMembersInjector.injectThreatCache(instance, threatCacheProvider.get());
    LocalFileScannerMembersInjector.injectScannedFiles(instance, scannedFilesProvider.get());
    return instance;
  }

  /**
   * Returns a scanner with every dependency still null; callers that use it directly must inject
   * all seven fields before scanFile, which dereferences utils and settings.
   */
  public static LocalFileScanner newInstance() {
    return new LocalFileScanner();
  }

  /**
   * Static entry point with the same arguments as the constructor.
   */
  public static LocalFileScannerFactory create(Provider<SettingsStore> settingsProvider,
      Provider<Utils> utilsProvider, Provider<IPolicyUtils> policyUtilsProvider,
      Provider<ThreatFactorsSyncer> threatServiceProvider,
      Provider<AppScanner> appManagerProvider, Provider<ThreatFactorsCache> threatCacheProvider,
      Provider<ScannedFilesDao> scannedFilesProvider) {
    return new LocalFileScannerFactory(settingsProvider, utilsProvider, policyUtilsProvider, threatServiceProvider, appManagerProvider, threatCacheProvider, scannedFilesProvider);
  }
}
