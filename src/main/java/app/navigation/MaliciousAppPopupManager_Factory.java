/*
 * Dagger factory for MaliciousAppPopupManager. It holds a Provider for the ThreatAnalyzer, the
 * Context and the SdkManager, and builds a new manager from their current values on each get.
 * create wraps the providers in a factory, and newInstance calls the constructor directly. Both
 * keep the constructor's argument order.
 */
package app.navigation;

import android.content.Context;

import app.scanner.SdkManager;
import app.threat.ThreatAnalyzer;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MaliciousAppPopupManager_Factory implements Factory<MaliciousAppPopupManager> {
  private final Provider<ThreatAnalyzer> alertedAppsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SdkManager> sdkManagerProvider;

  public MaliciousAppPopupManager_Factory(Provider<ThreatAnalyzer> alertedAppsProvider,
      Provider<Context> contextProvider, Provider<SdkManager> sdkManagerProvider) {
    this.alertedAppsProvider = alertedAppsProvider;
    this.contextProvider = contextProvider;
    this.sdkManagerProvider = sdkManagerProvider;
  }

  /**
   * Builds one new instance per call.
   */
  @Override
  public MaliciousAppPopupManager get() {
    return newInstance(alertedAppsProvider.get(), contextProvider.get(), sdkManagerProvider.get());
  }

  public static MaliciousAppPopupManager_Factory create(
      Provider<ThreatAnalyzer> alertedAppsProvider, Provider<Context> contextProvider,
      Provider<SdkManager> sdkManagerProvider) {
    return new MaliciousAppPopupManager_Factory(alertedAppsProvider, contextProvider, sdkManagerProvider);
  }

  public static MaliciousAppPopupManager newInstance(ThreatAnalyzer alertedAppsSource, Context context,
      SdkManager sdkManager) {
    return new MaliciousAppPopupManager(alertedAppsSource, context, sdkManager);
  }
}
