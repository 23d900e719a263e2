/*
 * Static setters that write a PackageManager and an AccessibilityManager straight into the fields
 * of an AppsPermissionsOverviewViewModel. Those fields must therefore be reachable from this
 * package.
 */
package com.velrino.zonealarm.mobilesecurity.apps_permission.overview;

import android.content.pm.PackageManager;
import android.view.accessibility.AccessibilityManager;


public final class QuaveViaFragmentMembersInjector {
  public static void injectPackageManager(AppsPermissionsOverviewViewModel instance,
      PackageManager packageManager) {
    instance.packageManager = packageManager;
  }

  public static void injectAccessibilityManager(AppsPermissionsOverviewViewModel instance,
      AccessibilityManager accessibilityManager) {
    instance.accessibilityManager = accessibilityManager;
  }
}
