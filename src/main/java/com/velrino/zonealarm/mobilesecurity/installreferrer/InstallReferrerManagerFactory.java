/*
 * Builds InstallReferrerManager objects for a dependency-injection graph from eight providers. The
 * constructor and the static create only store the providers and resolve nothing. Each get call
 * asks every provider for a value and passes the values to newInstance, so each get yields a new
 * manager. newInstance can also be called directly with ready objects, and it forwards them in the
 * same order to the manager's constructor.
 */
package com.velrino.zonealarm.mobilesecurity.installreferrer;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.RegistrationHelper;
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.velrino.zonealarm.mobilesecurity.cloud.TokenManager;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.captive.CaptiveChecker;
import com.gallarix.dagger.internal.Factory;

import javax.inject.Provider;

public final class InstallReferrerManagerFactory implements
    Factory<InstallReferrerManager> {
  /**
   * The eight providers are stored in the same order as the manager's constructor parameters, and
   * get reads them in that order.
   */
  private final Provider<Context> contextProvider;

  private final Provider<LicenseManager> settingsProvider;

  private final Provider<SubscriptionController> configProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<InstallReferrerConnection> scanTrackerProvider;

  private final Provider<CaptiveChecker> connectivityProvider;

  private final Provider<RegistrationHelper> analyticsLoggerProvider;

  private final Provider<TokenManager> threatDataProvider;

  public InstallReferrerManagerFactory(
      Provider<Context> contextProvider,
      Provider<LicenseManager> settingsProvider,
      Provider<SubscriptionController> configProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<InstallReferrerConnection> scanTrackerProvider,
      Provider<CaptiveChecker> connectivityProvider,
      Provider<RegistrationHelper> analyticsLoggerProvider,
      Provider<TokenManager> threatDataProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.configProvider = configProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.scanTrackerProvider = scanTrackerProvider;
    this.connectivityProvider = connectivityProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.threatDataProvider = threatDataProvider;
  }

  @Override
  public InstallReferrerManager get() {
    // Each call resolves all eight providers again. Whether successive managers share dependencies
    // depends on how each provider is scoped, because this factory caches nothing.
    return newInstance(contextProvider.get(), settingsProvider.get(), configProvider.get(),
        sharedPreferencesProvider.get(), scanTrackerProvider.get(), connectivityProvider.get(),
        analyticsLoggerProvider.get(), threatDataProvider.get());
  }

  /**
   * Static counterpart of the constructor, so graph code can obtain a factory without calling new.
   */
  public static InstallReferrerManagerFactory create(
      Provider<Context> contextProvider,
      Provider<LicenseManager> settingsProvider,
      Provider<SubscriptionController> configProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<InstallReferrerConnection> scanTrackerProvider,
      Provider<CaptiveChecker> connectivityProvider,
      Provider<RegistrationHelper> analyticsLoggerProvider,
      Provider<TokenManager> threatDataProvider) {
    return new InstallReferrerManagerFactory(
        contextProvider,
        settingsProvider,
        configProvider,
        sharedPreferencesProvider,
        scanTrackerProvider,
        connectivityProvider,
        analyticsLoggerProvider,
        threatDataProvider);
  }

  public static InstallReferrerManager newInstance(Context context,
      LicenseManager settings,
      SubscriptionController config,
      SharedPreferences sharedPreferences,
      InstallReferrerConnection scanTracker, CaptiveChecker connectivity,
      RegistrationHelper analyticsLogger,
      TokenManager threatData) {
    // Arguments pass through unchanged and in declaration order, and nothing here checks them for
    // null.
    return new InstallReferrerManager(context, settings, config, sharedPreferences, scanTracker,
        connectivity, analyticsLogger, threatData);
  }
}
