package com.velrino.zonealarm.mobilesecurity.fragments.tutorial;

import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;

/**
 * Writes the injected PermissionDialogs into a LocationPermissionFragment's permissionUtils
 * field and the tracker into its tracker field.
 */
public final class SessionFragmentInjector {
  public static void injectSession(LocationPermissionFragment instance, PermissionDialogs session) {
    instance.permissionUtils = session;
  }

  public static void injectTracker(LocationPermissionFragment instance, Callback tracker) {
    instance.tracker = tracker;
  }
}
