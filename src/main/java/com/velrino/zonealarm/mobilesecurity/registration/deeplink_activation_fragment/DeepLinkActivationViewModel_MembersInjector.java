package com.velrino.zonealarm.mobilesecurity.registration.deeplink_activation_fragment;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.RegistrationHelper;
import com.velrino.zonealarm.mobilesecurity.settings.SettingsSink;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.installreferrer.InstallReferrerManager;
import com.velrino.zonealarm.mobilesecurity.cloud.TokenManager;

/**
 * Each method writes one public field of the view model directly, so renaming or hiding a field
 * there breaks this class. The view model's getters throw if a field they read was never injected.
 */
public final class DeepLinkActivationViewModel_MembersInjector {
  public static void injectInstallReferrerManager(DeepLinkActivationViewModel instance,
      InstallReferrerManager installReferrerManager) {
    instance.installReferrerManager = installReferrerManager;
  }

  /**
   * The TokenManager is stored as licenseRestClientUsage and is what performs the activation call.
   */
  public static void injectLicenseRestClientUsage(DeepLinkActivationViewModel instance,
      TokenManager licenseRestClientUsage) {
    instance.licenseRestClientUsage = licenseRestClientUsage;
  }

  public static void injectLicenseUtils(DeepLinkActivationViewModel instance,
      LicenseManager licenseUtils) {
    instance.licenseUtils = licenseUtils;
  }

  public static void injectSettingsStore(DeepLinkActivationViewModel instance,
      SettingsSink settingsStore) {
    instance.settingsStore = settingsStore;
  }

  public static void injectRegistrationManager(DeepLinkActivationViewModel instance,
      RegistrationHelper registrationManager) {
    instance.registrationManager = registrationManager;
  }

  public static void injectSharedPreferences(DeepLinkActivationViewModel instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
