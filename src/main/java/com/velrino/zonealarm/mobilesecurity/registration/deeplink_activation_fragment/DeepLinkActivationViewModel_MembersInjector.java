/*
 * Static setters, each assigning one public field of DeepLinkActivationViewModel, one per
 * collaborator. They must all run before the view model's methods are called, because its checked
 * getters and its license check throw when a field is still null.
 */
package com.velrino.zonealarm.mobilesecurity.registration.deeplink_activation_fragment;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.RegistrationManager;
import com.velrino.zonealarm.mobilesecurity.settings.SettingsSink;
import app.navigation.LicenseManager;
import app.registration.AnalyticsClient;
import app.sdkconfig.AlarmScheduler;

public final class DeepLinkActivationViewModel_MembersInjector {
  public static void injectInstallReferrerManager(DeepLinkActivationViewModel instance,
      AnalyticsClient installReferrerManager) {
    instance.installReferrerManager = installReferrerManager;
  }

  /**
   * The AlarmScheduler is stored as licenseRestClientUsage and is what performs the activation call.
   */
  public static void injectLicenseRestClientUsage(DeepLinkActivationViewModel instance,
      AlarmScheduler licenseRestClientUsage) {
    instance.licenseRestClientUsage = licenseRestClientUsage;
  }

  /**
   * Through its license status, licenseUtils decides whether the deep-link code is used at all.
   */
  public static void injectLicenseUtils(DeepLinkActivationViewModel instance,
      LicenseManager licenseUtils) {
    instance.licenseUtils = licenseUtils;
  }

  public static void injectSettingsStore(DeepLinkActivationViewModel instance,
      SettingsSink settingsStore) {
    instance.settingsStore = settingsStore;
  }

  /**
   * registrationManager is used only after a successful activation, to continue registration.
   */
  public static void injectRegistrationManager(DeepLinkActivationViewModel instance,
      RegistrationManager registrationManager) {
    instance.registrationManager = registrationManager;
  }

  public static void injectSharedPreferences(DeepLinkActivationViewModel instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
