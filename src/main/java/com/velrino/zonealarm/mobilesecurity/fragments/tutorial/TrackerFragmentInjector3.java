/*
 * Writes the injected tracker directly into a WelcomeFragment's package-visible tracker field.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.tutorial;

import com.velrino.zonealarm.mobilesecurity.tracking.Callback;

public final class TrackerFragmentInjector3 {
  public static void injectTracker(WelcomeFragment instance, Callback tracker) {
    instance.tracker = tracker;
  }
}
