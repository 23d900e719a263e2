/*
 * Static helpers that each store one supplied dependency into a matching field of an
 * EmailRegistrationFlowViewModel, so its collaborators are set after construction rather than
 * through a constructor. Each method writes one distinct field and returns nothing, so the calls
 * can run in any order; until a given call runs, that field keeps whatever value it already had.
 */
package com.velrino.zonealarm.mobilesecurity.registration.email_registration;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.velrino.zonealarm.mobilesecurity.cloud.TokenManager;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils;
import com.velrino.zonealarm.mobilesecurity.installreferrer.InstallReferrerManager;
import com.velrino.zonealarm.mobilesecurity.captive.CaptiveChecker;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;

public final class EmailRegistrationFlowViewModel_MembersInjector {
  public static void injectFlavorApi(
      EmailRegistrationFlowViewModel instance, SubscriptionController flavorApi) {
    // There is no null check, so a null argument is stored as is and replaces any earlier value.
    instance.flavorApi = flavorApi;
  }

  public static void injectInstallReferrerManager(
      EmailRegistrationFlowViewModel instance, InstallReferrerManager installReferrerManager) {
    instance.installReferrerManager = installReferrerManager;
  }

  public static void injectTokenManager(
      EmailRegistrationFlowViewModel instance, TokenManager licenseRestClientUsage) {
    // The TokenManager goes into the field named licenseRestClientUsage, not into a field named
    // after the method.
    instance.licenseRestClientUsage = licenseRestClientUsage;
  }

  public static void injectCaptiveChecker(
      EmailRegistrationFlowViewModel instance, CaptiveChecker networkUtils) {
    // Likewise, the CaptiveChecker is stored in the field named networkUtils.
    instance.networkUtils = networkUtils;
  }

  public static void injectSharedPreferences(
      EmailRegistrationFlowViewModel instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectTracker(EmailRegistrationFlowViewModel instance, Callback tracker) {
    instance.tracker = tracker;
  }

  public static void injectUtils(EmailRegistrationFlowViewModel instance, AppUtils utils) {
    instance.utils = utils;
  }
}
