/*
 * Dagger factory that produces a new DetectionScanner on each get() call and fills its six
 * dependencies. The constructor and create() only store providers, and nothing is resolved until
 * get(). get() calls each provider once per instance and passes the values to the static
 * DetectionScannerMembersInjector methods. newDetectionScanner() returns an instance whose
 * dependencies are all still null.
 */
package com.gallarix.sdk;

import com.gallarix.core.applist.AppListJobScheduler;
import com.gallarix.core.network.MitmScheduler;
import com.gallarix.core.rootdetection.RootDetectionScheduler;
import com.gallarix.core.devicereporting.DevicePropertiesReporter;
import com.gallarix.core.monitor.EventDispatcher;
import dagger.internal.Factory;
import com.gallarix.sdk.storage.SettingsStore;

public final class DetectionScannerFactory implements Factory<DetectionScanner> {
  /**
   * Providers stay unresolved so each get() fetches values at that moment; whether these are
   * shared objects depends on how each provider was bound.
   */
  private final javax.inject.Provider<SettingsStore> settingsProvider;

  private final javax.inject.Provider<MitmScheduler> networkScannerProvider;

  private final javax.inject.Provider<RootDetectionScheduler> rootDetectorProvider;

  private final javax.inject.Provider<DevicePropertiesReporter> propertiesScannerProvider;

  private final javax.inject.Provider<AppListJobScheduler> appsScannerProvider;

  private final javax.inject.Provider<EventDispatcher> dispatcherProvider;

  /**
   * Only stores the providers; a null provider is accepted here and surfaces as a
   * NullPointerException in get().
   */
  public DetectionScannerFactory(javax.inject.Provider<SettingsStore> settingsProvider,
                                 javax.inject.Provider<MitmScheduler> networkScannerProvider,
                                 javax.inject.Provider<RootDetectionScheduler> rootDetectorProvider,
                                 javax.inject.Provider<DevicePropertiesReporter> propertiesScannerProvider,
                                 javax.inject.Provider<AppListJobScheduler> appsScannerProvider,
                                 javax.inject.Provider<EventDispatcher> dispatcherProvider) {
    this.settingsProvider = settingsProvider;
    this.networkScannerProvider = networkScannerProvider;
    this.rootDetectorProvider = rootDetectorProvider;
    this.propertiesScannerProvider = propertiesScannerProvider;
    this.appsScannerProvider = appsScannerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Skips injection, so callers must fill the fields through DetectionScannerMembersInjector
   * before use.
   */
  public static DetectionScanner newDetectionScanner() {
    return new DetectionScanner();
  }

  @Override
  public DetectionScanner get() {
    // Nothing is cached: two get() calls yield two scanners, each with its own pendingScans and
    // listener flag.
    DetectionScanner instance = newDetectionScanner();
    // Injection order matches DetectionScannerMembersInjector.injectMembers; if a provider throws,
    // the partly filled instance is never returned.
    DetectionScannerMembersInjector.injectScanSettings(instance, settingsProvider.get());
    DetectionScannerMembersInjector.injectNetworkScanner(instance, networkScannerProvider.get());
    DetectionScannerMembersInjector.injectRootDetector(instance, rootDetectorProvider.get());
    DetectionScannerMembersInjector.injectPropertiesScanner(instance, propertiesScannerProvider.get());
    DetectionScannerMembersInjector.injectAppsScanner(instance, appsScannerProvider.get());
    DetectionScannerMembersInjector.injectAnalysisDispatcher(instance, dispatcherProvider.get());
    return instance;
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static DetectionScannerFactory create(javax.inject.Provider<SettingsStore> settingsProvider,
                                               javax.inject.Provider<MitmScheduler> networkScannerProvider,
                                               javax.inject.Provider<RootDetectionScheduler> rootDetectorProvider,
                                               javax.inject.Provider<DevicePropertiesReporter> propertiesScannerProvider,
                                               javax.inject.Provider<AppListJobScheduler> appsScannerProvider,
                                               javax.inject.Provider<EventDispatcher> dispatcherProvider) {
    return new DetectionScannerFactory(settingsProvider, networkScannerProvider, rootDetectorProvider, propertiesScannerProvider, appsScannerProvider, dispatcherProvider);
  }
}
