package com.velrino.zonealarm.mobilesecurity.registration.activation_code_registration;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.RegistrationHelper;
import com.velrino.zonealarm.mobilesecurity.installreferrer.InstallReferrerManager;
import com.velrino.zonealarm.mobilesecurity.cloud.TokenManager;

/**
 * Each method assigns one public field of ActivationViewModel as given, with no null check.
 */
public final class ActivationViewModelInjector {
  public static void injectSharedPreferences(ActivationViewModel instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectInstallReferrerManager(ActivationViewModel instance,
      InstallReferrerManager installReferrerManager) {
    instance.installReferrerManager = installReferrerManager;
  }

  public static void injectLicenseRestClient(ActivationViewModel instance,
      TokenManager licenseRestClient) {
    // TokenManager goes into licenseRestClientUsage, which activateWithOtp is called on.
    instance.licenseRestClientUsage = licenseRestClient;
  }

  public static void injectRegistrationManager(ActivationViewModel instance,
      RegistrationHelper registrationManager) {
    // RegistrationHelper is used for verifyToken and completeSetup.
    instance.registrationManager = registrationManager;
  }
}
