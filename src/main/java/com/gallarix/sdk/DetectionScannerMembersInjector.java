package com.gallarix.sdk;

import com.gallarix.core.applist.AppListJobScheduler;
import com.gallarix.core.network.MitmScheduler;
import com.gallarix.core.rootdetection.RootDetectionScheduler;
import com.gallarix.core.devicereporting.DevicePropertiesReporter;
import com.gallarix.core.monitor.EventDispatcher;
import dagger.MembersInjector;
import com.gallarix.sdk.storage.SettingsStore;

/**
 * Assigns DetectionScanner's package-private dependency fields directly, for use by
 * DetectionScannerFactory.get().
 */
public final class DetectionScannerMembersInjector implements MembersInjector<DetectionScanner> {

  /**
   * instance must be a DetectionScanner or the cast throws ClassCastException; a null dependency
   * is stored as is.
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

  public static void injectAnalysisDispatcher(Object instance,
                                              EventDispatcher analysisDispatcher) {
    ((DetectionScanner) instance).analysisDispatcher = analysisDispatcher;
  }
}
