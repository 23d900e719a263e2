/*
 * Static setters that copy dependencies into ActivationActivity fields, one dependency per method,
 * with no checks and no required order between calls. Several fields are named for their role, not
 * their type, so follow the target field when tracing where a dependency is used.
 */
package com.velrino.zonealarm.mobilesecurity.registration;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.RegistrationManager;
import registration.RegistrationHost;
import app.navigation.AppUtils;
import app.navigation.LicenseManager;
import app.registration.AnalyticsClient;
import app.navigation2.LaunchRouter;
import state.StateListener;

public final class ActivationActivityInjector {
  public static void injectTimeProvider(ActivationActivity instance,
      AppUtils timeProvider) {
    // AppUtils goes into the field named utils.
    instance.utils = timeProvider;
  }

  public static void injectTracker(ActivationActivity instance, StateListener callback) {
    // The StateListener goes into the field named tracker.
    instance.tracker = callback;
  }

  /**
   * Arguments are stored as given; a null is kept, and a later call overwrites an earlier value.
   */
  public static void injectSharedPreferences(ActivationActivity instance,
      SharedPreferences prefs) {
    instance.sharedPreferences = prefs;
  }

  public static void injectRegistrationManager(ActivationActivity instance,
      RegistrationManager registrationManager) {
    instance.registrationManager = registrationManager;
  }

  public static void injectAppSettings(ActivationActivity instance, LaunchRouter appSettings) {
    instance.appConfig = appSettings;
  }

  /**
   * LicenseManager lands in licenseUtils, and LaunchRouter above lands in appConfig.
   */
  public static void injectLicenseHelper(ActivationActivity instance, LicenseManager licenseUtils) {
    instance.licenseUtils = licenseUtils;
  }

  public static void injectInstallReferrerManager(ActivationActivity instance,
      AnalyticsClient installReferrerManager) {
    instance.installReferrerManager = installReferrerManager;
  }

  public static void injectUserSession(ActivationActivity instance,
      RegistrationHost userSession) {
    // RegistrationHost goes into the field flavorApi, not a field named after userSession.
    instance.flavorApi = userSession;
  }
}
