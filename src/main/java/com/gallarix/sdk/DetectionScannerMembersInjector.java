/*
 * Assigns DetectionScanner's six package-private dependency fields, either all at once from stored
 * providers through injectMembers or one at a time through the static methods.
 * DetectionScannerFactory.get() calls the static methods directly after constructing an instance,
 * so both paths write the same fields in the same order. Each static method takes Object and casts
 * it, so anything other than a DetectionScanner throws ClassCastException.
 */
package com.gallarix.sdk;

import com.gallarix.core.applist.AppListJobScheduler;
import com.gallarix.core.network.MitmScheduler;
import com.gallarix.core.rootdetection.RootDetectionScheduler;
import com.gallarix.core.devicereporting.DevicePropertiesReporter;
import com.gallarix.core.monitor.EventDispatcher;
import dagger.MembersInjector;
import javax.inject.Provider;
import com.gallarix.sdk.storage.SettingsStore;

public final class DetectionScannerMembersInjector implements MembersInjector<DetectionScanner> {
  private final Provider<SettingsStore> scanSettingsProvider;

  private final Provider<MitmScheduler> networkScannerProvider;

  private final Provider<RootDetectionScheduler> rootDetectorProvider;

  private final Provider<DevicePropertiesReporter> propertiesScannerProvider;

  private final Provider<AppListJobScheduler> appsScannerProvider;

  private final Provider<EventDispatcher> analysisDispatcherProvider;

  /**
   * Stores the providers without calling them; values are fetched fresh on every injectMembers
   * call.
   */
  public DetectionScannerMembersInjector(Provider<SettingsStore> scanSettingsProvider,
                                         Provider<MitmScheduler> networkScannerProvider,
                                         Provider<RootDetectionScheduler> rootDetectorProvider,
                                         Provider<DevicePropertiesReporter> propertiesScannerProvider,
                                         Provider<AppListJobScheduler> appsScannerProvider,
                                         Provider<EventDispatcher> analysisDispatcherProvider) {
    this.scanSettingsProvider = scanSettingsProvider;
    this.networkScannerProvider = networkScannerProvider;
    this.rootDetectorProvider = rootDetectorProvider;
    this.propertiesScannerProvider = propertiesScannerProvider;
    this.appsScannerProvider = appsScannerProvider;
    this.analysisDispatcherProvider = analysisDispatcherProvider;
  }

  @Override
  public void injectMembers(DetectionScanner instance) {
    injectScanSettings(instance, scanSettingsProvider.get());
    injectNetworkScanner(instance, networkScannerProvider.get());
    injectRootDetector(instance, rootDetectorProvider.get());
    injectPropertiesScanner(instance, propertiesScannerProvider.get());
    injectAppsScanner(instance, appsScannerProvider.get());
    injectAnalysisDispatcher(instance, analysisDispatcherProvider.get());
  }

  /**
   * No null check is made; with a null value, scan() throws when it reads the detection settings.
   */
  public static void injectScanSettings(Object instance, SettingsStore scanSettings) {
    ((DetectionScanner) instance).scanSettings = scanSettings;
  }

  public static void injectNetworkScanner(Object instance, MitmScheduler networkScanner) {
    ((DetectionScanner) instance).networkScanner = networkScanner;
  }

  public static void injectRootDetector(Object instance, RootDetectionScheduler rootDetector) {
    ((DetectionScanner) instance).rootDetector = rootDetector;
  }

  public static void injectPropertiesScanner(Object instance,
                                             DevicePropertiesReporter propertiesScanner) {
    ((DetectionScanner) instance).propertiesScanner = propertiesScanner;
  }

  public static void injectAppsScanner(Object instance, AppListJobScheduler appsScanner) {
    ((DetectionScanner) instance).appsScanner = appsScanner;
  }

  /**
   * register() installs the scanner on this dispatcher only once, so replacing the dispatcher
   * afterwards leaves the listener on the old one.
   */
  public static void injectAnalysisDispatcher(Object instance,
                                              EventDispatcher analysisDispatcher) {
    ((DetectionScanner) instance).analysisDispatcher = analysisDispatcher;
  }
}
