/*
 * Builds TokenManager objects. The constructor and create only store eight objects. Each get()
 * call asks every stored object for a value with get() and passes the eight results to
 * newInstance, in the order TokenManager's constructor expects. newInstance calls new each time,
 * so every get() returns a separate TokenManager. Values are fetched when get() runs, not when the
 * factory is built, so the new TokenManager receives whatever each stored object returns at that
 * moment.
 */
package com.velrino.zonealarm.mobilesecurity.cloud;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.captive.CaptiveChecker;
import com.velrino.zonealarm.mobilesecurity.server.ServerConfig;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;
import com.gallarix.dagger.internal.Factory;

import l.a.a;

public final class CloudClientFactory implements Factory<TokenManager> {
  private final a<Context> contextProvider;

  private final a<Callback> settingsProvider;

  private final a<SharedPreferences> preferencesProvider;

  private final a<CumulusCloudConfig> cumulusConfigProvider;

  private final a<ServerConfig> tokenProvider;

  private final a<LicenseManager> licenseManagerProvider;

  private final a<AppUtils2> deviceInfoProvider;

  private final a<CaptiveChecker> logProvider;

  public CloudClientFactory(
      a<Context> contextProvider,
      a<Callback> settingsProvider,
      a<SharedPreferences> preferencesProvider,
      a<CumulusCloudConfig> cumulusConfigProvider,
      a<ServerConfig> tokenProvider,
      a<LicenseManager> licenseManagerProvider,
      a<AppUtils2> deviceInfoProvider,
      a<CaptiveChecker> logProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.preferencesProvider = preferencesProvider;
    this.cumulusConfigProvider = cumulusConfigProvider;
    this.tokenProvider = tokenProvider;
    this.licenseManagerProvider = licenseManagerProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.logProvider = logProvider;
  }

  /**
   * Static alternative to the constructor with the same argument order; it stores the objects
   * without calling get() on them, so nothing is fetched until get().
   */
  public static CloudClientFactory create(
      a<Context> contextProvider,
      a<Callback> settingsProvider,
      a<SharedPreferences> preferencesProvider,
      a<CumulusCloudConfig> cumulusConfigProvider,
      a<ServerConfig> tokenProvider,
      a<LicenseManager> licenseManagerProvider,
      a<AppUtils2> deviceInfoProvider,
      a<CaptiveChecker> logProvider) {
    return new CloudClientFactory(
        contextProvider,
        settingsProvider,
        preferencesProvider,
        cumulusConfigProvider,
        tokenProvider,
        licenseManagerProvider,
        deviceInfoProvider,
        logProvider);
  }

  /**
   * Builds a TokenManager from values the caller already holds, bypassing the stored objects; the
   * argument order is the one TokenManager's constructor expects.
   */
  public static TokenManager newInstance(
      Context context,
      Callback settings,
      SharedPreferences preferences,
      CumulusCloudConfig cumulusConfig,
      ServerConfig token,
      LicenseManager licenseManager,
      AppUtils2 deviceInfo,
      CaptiveChecker log) {
    return new TokenManager(
        context, settings, preferences, cumulusConfig, token, licenseManager, deviceInfo, log);
  }

  /**
   * Each call fetches all eight values again, in field order, before one TokenManager is built
   * from them; nothing is cached between calls.
   */
  @Override
  public TokenManager get() {
    return newInstance(
        contextProvider.get(),
        settingsProvider.get(),
        preferencesProvider.get(),
        cumulusConfigProvider.get(),
        tokenProvider.get(),
        licenseManagerProvider.get(),
        deviceInfoProvider.get(),
        logProvider.get());
  }
}
