package com.gallarix.sdk;

import com.gallarix.core.app_manager.AppScanner;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.dao.ScannedFilesDao;
import com.gallarix.core.download.ThreatFactorsSyncer;
import com.gallarix.core.threatfactors.cache.ThreatFactorsCache;
import com.gallarix.sdk.storage.SettingsStore;
import dagger.MembersInjector;

/**
 * Static setters used by LocalFileScannerFactory. They write package-private fields, so this class
 * must stay in the scanner's package.
 */
public final class LocalFileScannerMembersInjector implements MembersInjector<LocalFileScanner> {

  /**
   * instance must be a LocalFileScanner, or the cast throws ClassCastException.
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

  public static void injectScannedFiles(Object instance, ScannedFilesDao scannedFiles) {
    ((LocalFileScanner) instance).scannedFiles = scannedFiles;
  }
}
