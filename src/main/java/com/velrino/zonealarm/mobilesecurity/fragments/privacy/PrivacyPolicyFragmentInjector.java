/*
 * Static setters that write a PrivacyPolicyRepo and a tracker straight into a
 * PrivacyPolicyFragment's package-visible fields, one field per call.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.privacy;

import com.velrino.zonealarm.mobilesecurity.tracking.Callback;

public final class PrivacyPolicyFragmentInjector {
  public static void injectPolicyRepo(PrivacyPolicyFragment instance, PrivacyPolicyRepo policyRepo) {
    instance.privacyPolicyRepo = policyRepo;
  }

  public static void injectTracker(PrivacyPolicyFragment instance, Callback tracker) {
    instance.tracker = tracker;
  }
}
