/*
 * Dagger factory for LicenseManager that keeps one Provider per constructor argument. On each get
 * it pulls a value from every provider and builds a LicenseManager through newInstance. create and
 * newInstance are static entry points for the generated component code. Both keep the
 * constructor's order: analytics, preferences, SDK manager, device id provider.
 */
package app.navigation;

import android.content.SharedPreferences;

import app.analytics.Analytics;
import app.scanner.SdkManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LicenseManager_Factory implements Factory<LicenseManager> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<SdkManager> settingsProvider;

  private final Provider<DeviceIdProvider> deviceInfoProvider;

  public LicenseManager_Factory(
      Provider<Analytics> analyticsProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<SdkManager> settingsProvider,
      Provider<DeviceIdProvider> deviceInfoProvider) {
    this.analyticsProvider = analyticsProvider;
    this.prefsProvider = prefsProvider;
    this.settingsProvider = settingsProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  /**
   * Each call constructs a new LicenseManager. Whether the arguments are shared depends on the
   * providers.
   */
  @Override
  public LicenseManager get() {
    return newInstance(
        analyticsProvider.get(),
        prefsProvider.get(),
        settingsProvider.get(),
        deviceInfoProvider.get());
  }

  public static LicenseManager_Factory create(
      Provider<Analytics> analyticsProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<SdkManager> settingsProvider,
      Provider<DeviceIdProvider> deviceInfoProvider) {
    return new LicenseManager_Factory(
        analyticsProvider, prefsProvider, settingsProvider, deviceInfoProvider);
  }

  public static LicenseManager newInstance(
      Analytics analytics,
      SharedPreferences prefs,
      SdkManager protectionSettings,
      DeviceIdProvider deviceInfo) {
    return new LicenseManager(analytics, prefs, protectionSettings, deviceInfo);
  }
}
