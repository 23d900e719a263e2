/*
 * Static setters that let dependency injection assign a subscription view model's license client,
 * shared preferences and state listener fields directly, overwriting any earlier value.
 */
package com.velrino.zonealarm.mobilesecurity.registration.subscribe;

import android.content.SharedPreferences;

import app.sdkconfig.AlarmScheduler;
import state.StateListener;

public final class SubscriptionViewModel_MembersInjector {
  public static void injectLicenseRestClientUsage(SubscriptionViewModel instance,
      AlarmScheduler licenseRestClientUsage) {
    instance.licenseRestClientUsage = licenseRestClientUsage;
  }

  public static void injectSharedPreferences(SubscriptionViewModel instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectTracker(SubscriptionViewModel instance, StateListener tracker) {
    instance.tracker = tracker;
  }
}
