/*
 * Static setters that copy each given dependency straight into one AboutFragment field. Each
 * method assigns a single field and reads nothing else, so they can run in any order, and calling
 * one again just overwrites that field.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;

public final class AboutFragmentMembersInjector {
  /**
   * The value goes into licenseUtils.
   */
  public static void injectConfigStore(AboutFragment instance, LicenseManager configStore) {
    instance.licenseUtils = configStore;
  }

  public static void injectScreenNavigator(AboutFragment instance, Callback screenNavigator) {
    instance.tracker = screenNavigator;
  }

  public static void injectApkInstaller(AboutFragment instance, AppUtils2 apkInstaller) {
    instance.utils = apkInstaller;
  }
}
