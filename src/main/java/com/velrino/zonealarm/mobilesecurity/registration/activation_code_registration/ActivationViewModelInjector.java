/*
 * Static setters that place each dependency in one public ActivationViewModel field, without
 * checks. The view model calls activateWithOtp on licenseRestClientUsage and registerAfterInstall
 * on registrationManager, so both must be set before a code is submitted.
 */
package com.velrino.zonealarm.mobilesecurity.registration.activation_code_registration;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.RegistrationManager;
import app.registration.AnalyticsClient;
import app.sdkconfig.AlarmScheduler;

public final class ActivationViewModelInjector {
  /**
   * The view model removes the stored activation code from these preferences after a successful
   * activation.
   */
  public static void injectSharedPreferences(ActivationViewModel instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectInstallReferrerManager(ActivationViewModel instance,
      AnalyticsClient installReferrerManager) {
    instance.installReferrerManager = installReferrerManager;
  }

  public static void injectLicenseRestClient(ActivationViewModel instance,
      AlarmScheduler licenseRestClient) {
    // AlarmScheduler goes into licenseRestClientUsage, which activateWithOtp is called on.
    instance.licenseRestClientUsage = licenseRestClient;
  }

  public static void injectRegistrationManager(ActivationViewModel instance,
      RegistrationManager registrationManager) {
    // RegistrationManager is used for verifyToken and registerAfterInstall.
    instance.registrationManager = registrationManager;
  }
}
