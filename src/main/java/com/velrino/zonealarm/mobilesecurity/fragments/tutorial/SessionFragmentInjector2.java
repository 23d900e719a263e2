/*
 * Writes the injected PermissionDialogs into a StoragePermissionFragment's permissionUtils field
 * and the tracker into its tracker field, one field per static call.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.tutorial;

import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;

public final class SessionFragmentInjector2 {
  public static void injectSession(StoragePermissionFragment instance, PermissionDialogs session) {
    instance.permissionUtils = session;
  }

  public static void injectTracker(StoragePermissionFragment instance, Callback tracker) {
    instance.tracker = tracker;
  }
}
