/*
 * Builds LicenseManager objects. The constructor and create only store six objects. get() asks
 * each one for a value with get() and passes the results to newInstance in the order
 * LicenseManager's constructor expects. Every get() call makes a new LicenseManager. That
 * constructor reads preferences and, when no carrier is stored yet, reads the SIM operator and
 * commits a carrier code, so each call can touch preferences.
 */
package com.velrino.zonealarm.mobilesecurity.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.sdk.SdkService;
import com.velrino.zonealarm.mobilesecurity.services.foreground.ForegroundServiceStarter;
import com.velrino.zonealarm.mobilesecurity.settings.SettingsSink;
import com.gallarix.dagger.internal.Factory;

import l.a.a;

public final class LicenseManagerFactory implements Factory<LicenseManager> {
  private final a<SettingsSink> licenseStateProvider;

  private final a<SharedPreferences> preferencesProvider;

  private final a<Context> contextProvider;

  private final a<AppUtils2> appUtilsProvider;

  private final a<SdkService> deviceInfoProvider;

  private final a<ForegroundServiceStarter> foregroundServiceProvider;

  public LicenseManagerFactory(
      a<SettingsSink> licenseStateProvider,
      a<SharedPreferences> preferencesProvider,
      a<Context> contextProvider,
      a<AppUtils2> appUtilsProvider,
      a<SdkService> deviceInfoProvider,
      a<ForegroundServiceStarter> foregroundServiceProvider) {
    this.licenseStateProvider = licenseStateProvider;
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.foregroundServiceProvider = foregroundServiceProvider;
  }

  /**
   * Static alternative to the constructor; the six objects are stored without calling get() on
   * them, so nothing is fetched until get().
   */
  public static LicenseManagerFactory create(
      a<SettingsSink> licenseStateProvider,
      a<SharedPreferences> preferencesProvider,
      a<Context> contextProvider,
      a<AppUtils2> appUtilsProvider,
      a<SdkService> deviceInfoProvider,
      a<ForegroundServiceStarter> foregroundServiceProvider) {
    return new LicenseManagerFactory(
        licenseStateProvider,
        preferencesProvider,
        contextProvider,
        appUtilsProvider,
        deviceInfoProvider,
        foregroundServiceProvider);
  }

  /**
   * Builds directly from values the caller holds. The order is settings, preferences, context,
   * AppUtils2, SdkService, then the foreground service starter, matching the constructor.
   */
  public static LicenseManager newInstance(
      SettingsSink settings,
      SharedPreferences preferences,
      Context context,
      AppUtils2 deviceInfo,
      SdkService backgroundScanner,
      ForegroundServiceStarter foregroundService) {
    return new LicenseManager(
        settings, preferences, context, deviceInfo, backgroundScanner, foregroundService);
  }

  /**
   * Values are fetched anew on every call, in field order, and passed on without checks.
   */
  @Override
  public LicenseManager get() {
    return newInstance(
        licenseStateProvider.get(),
        preferencesProvider.get(),
        contextProvider.get(),
        appUtilsProvider.get(),
        deviceInfoProvider.get(),
        foregroundServiceProvider.get());
  }
}
