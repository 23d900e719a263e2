/*
 * Static setters for member injection into a CaCertificatePermissionFragment: each call writes one
 * dependency (shared preferences, tracker or SelmeLixManager) directly into that fragment's
 * package-visible field.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.tutorial;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.tracking.Callback;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

public final class ConfigFragmentInjector {
  public static void injectPreferences(CaCertificatePermissionFragment instance, SharedPreferences preferences) {
    instance.sharedPreferences = preferences;
  }

  public static void injectTracker(CaCertificatePermissionFragment instance, Callback tracker) {
    instance.tracker = tracker;
  }

  public static void injectUrlFilter(CaCertificatePermissionFragment instance, SelmeLixManager urlFilter) {
    instance.selmeLixManager = urlFilter;
  }
}
