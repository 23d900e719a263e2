/*
 * Writes the injected tracker straight into a ScanTutorialFragment's package-visible tracker
 * field.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.tutorial;

import com.velrino.zonealarm.mobilesecurity.tracking.Callback;

public final class TrackerFragmentInjector2 {
  public static void injectTracker(ScanTutorialFragment instance, Callback tracker) {
    instance.tracker = tracker;
  }
}
