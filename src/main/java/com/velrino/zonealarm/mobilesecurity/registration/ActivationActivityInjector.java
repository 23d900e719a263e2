package com.velrino.zonealarm.mobilesecurity.registration;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.RegistrationHelper;
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.installreferrer.InstallReferrerManager;
import com.velrino.zonealarm.mobilesecurity.settings.SettingsSink;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;

/**
 * Each method assigns one dependency field of ActivationActivity as given, with no null check.
 */
public final class ActivationActivityInjector {
  public static void injectTimeProvider(ActivationActivity instance,
      AppUtils2 timeProvider) {
    // AppUtils2 goes into the field named timeProvider.
    instance.timeProvider = timeProvider;
  }

  public static void injectTracker(ActivationActivity instance, Callback callback) {
    // The tracking Callback goes into the field named tracker.
    instance.tracker = callback;
  }

  public static void injectSharedPreferences(ActivationActivity instance,
      SharedPreferences prefs) {
    instance.sharedPreferences = prefs;
  }

  public static void injectRegistrationManager(ActivationActivity instance,
      RegistrationHelper registrationManager) {
    instance.registrationManager = registrationManager;
  }

  public static void injectAppSettings(ActivationActivity instance, SettingsSink appSettings) {
    instance.appSettings = appSettings;
  }

  public static void injectLicenseHelper(ActivationActivity instance, LicenseManager licenseUtils) {
    // LicenseManager goes into licenseUtils.
    instance.licenseUtils = licenseUtils;
  }

  public static void injectInstallReferrerManager(ActivationActivity instance,
      InstallReferrerManager installReferrerManager) {
    instance.installReferrerManager = installReferrerManager;
  }

  public static void injectUserSession(ActivationActivity instance,
      SubscriptionController userSession) {
    // SubscriptionController goes into the field flavorApi, not a field named after userSession.
    instance.flavorApi = userSession;
  }
}
