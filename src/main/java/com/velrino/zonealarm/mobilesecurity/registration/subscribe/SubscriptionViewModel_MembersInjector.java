package com.velrino.zonealarm.mobilesecurity.registration.subscribe;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.cloud.TokenManager;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;

/**
 * Assigns SubscriptionViewModel's public fields. This must run before any billing callback reads
 * tracker or licenseRestClientUsage.
 */
public final class SubscriptionViewModel_MembersInjector {
  public static void injectLicenseRestClientUsage(SubscriptionViewModel instance,
      TokenManager licenseRestClientUsage) {
    instance.licenseRestClientUsage = licenseRestClientUsage;
  }

  public static void injectSharedPreferences(SubscriptionViewModel instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectTracker(SubscriptionViewModel instance, Callback tracker) {
    instance.tracker = tracker;
  }
}
