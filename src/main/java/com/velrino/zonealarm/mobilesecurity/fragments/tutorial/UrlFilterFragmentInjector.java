/*
 * Writes the injected tracker and SelmeLixManager into a RisksTutorialFragment's tracker and
 * selmeLixManager fields, one static call per field.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.tutorial;

import com.velrino.zonealarm.mobilesecurity.tracking.Callback;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

public final class UrlFilterFragmentInjector {
  public static void injectTracker(RisksTutorialFragment instance, Callback tracker) {
    instance.tracker = tracker;
  }

  public static void injectUrlFilter(RisksTutorialFragment instance, SelmeLixManager urlFilter) {
    instance.selmeLixManager = urlFilter;
  }
}
