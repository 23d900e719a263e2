/*
 * Writes the injected tracker and SelmeLixManager into a VpnPermissionFragment's tracker and
 * selmeLixManager fields, one static call per field.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.tutorial;

import com.velrino.zonealarm.mobilesecurity.tracking.Callback;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

public final class UrlFilterFragmentInjector2 {
  public static void injectTracker(VpnPermissionFragment instance, Callback tracker) {
    instance.tracker = tracker;
  }

  public static void injectUrlFilter(VpnPermissionFragment instance, SelmeLixManager urlFilter) {
    instance.selmeLixManager = urlFilter;
  }
}
