/*
 * Dagger members injector that assigns the seven dependencies of LocalFileScanner into its
 * package-private fields. injectMembers pulls one value from each provider and passes it to a
 * static setter. LocalFileScannerFactory.get calls the same setters directly. Without these calls
 * every field stays null.
 */
package com.gallarix.sdk;

import com.gallarix.core.app_manager.AppScanner;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.dao.ScannedFilesDao;
import com.gallarix.core.download.ThreatFactorsSyncer;
import com.gallarix.core.threatfactors.cache.ThreatFactorsCache;
import com.gallarix.sdk.storage.SettingsStore;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Holds a provider for each injected field of LocalFileScanner, one for one.
 */
public final class LocalFileScannerMembersInjector implements MembersInjector<LocalFileScanner> {
  private final Provider<SettingsStore> settingsProvider;

  private final Provider<Utils> utilsProvider;

  private final Provider<IPolicyUtils> policyUtilsProvider;

  private final Provider<ThreatFactorsSyncer> threatServiceProvider;

  private final Provider<AppScanner> appManagerProvider;

  private final Provider<ThreatFactorsCache> threatCacheProvider;

  private final Provider<ScannedFilesDao> scannedFilesProvider;

  public LocalFileScannerMembersInjector(Provider<SettingsStore> settingsProvider,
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
   * Each call asks every provider once, so a provider that returns new objects gives each scanner
   * its own dependencies.
   */
  @Override
  public void injectMembers(LocalFileScanner instance) {
    injectSettings(instance, settingsProvider.get());
    injectUtils(instance, utilsProvider.get());
    injectPolicyUtils(instance, policyUtilsProvider.get());
    injectThreatService(instance, threatServiceProvider.get());
    injectAppManager(instance, appManagerProvider.get());
    injectThreatCache(instance, threatCacheProvider.get());
    injectScannedFiles(instance, scannedFilesProvider.get());
  }

  /**
   * The static setters take Object and cast it, so passing anything but a LocalFileScanner throws
   * ClassCastException; they replace any earlier value.
   */
  public static void injectSettings(Object instance, SettingsStore settings) {
    ((LocalFileScanner) instance).settings = settings;
  }

  public static void injectUtils(Object instance, Utils utils) {
    ((LocalFileScanner) instance).utils = utils;
  }

  public static void injectPolicyUtils(Object instance, IPolicyUtils policyUtils) {
    ((LocalFileScanner) instance).policyUtils = policyUtils;
  }

  public static void injectThreatService(Object instance, ThreatFactorsSyncer threatService) {
    ((LocalFileScanner) instance).threatService = threatService;
  }

  public static void injectAppManager(Object instance, AppScanner appManager) {
    ((LocalFileScanner) instance).appManager = appManager;
  }

  public static void injectThreatCache(Object instance, ThreatFactorsCache threatCache) {
    ((LocalFileScanner) instance).threatCache = threatCache;
  }

  /**
   * scannedFiles stores identifier to app id mappings that runLocalCheck reads and writes.
   */
  public static void injectScannedFiles(Object instance, ScannedFilesDao scannedFiles) {
    ((LocalFileScanner) instance).scannedFiles = scannedFiles;
  }
}
