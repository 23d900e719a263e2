/*
 * Writes the injected tracker straight into a FinishTutorialFragment's package-visible tracker
 * field.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.tutorial;

import com.velrino.zonealarm.mobilesecurity.tracking.Callback;

public final class TrackerFragmentInjector {
  public static void injectTracker(FinishTutorialFragment instance, Callback tracker) {
    instance.tracker = tracker;
  }
}
