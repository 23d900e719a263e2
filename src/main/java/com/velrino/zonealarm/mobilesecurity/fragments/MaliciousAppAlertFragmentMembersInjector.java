/*
 * Sets the threatDescriber field of a MaliciousAppAlertFragment to the given PermissionLogger;
 * logShown reads that field.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import com.velrino.zonealarm.mobilesecurity.core.PermissionLogger;

public final class MaliciousAppAlertFragmentMembersInjector {
  public static void injectThreatDescriber(MaliciousAppAlertFragment instance,
      PermissionLogger threatDescriber) {
    instance.threatDescriber = threatDescriber;
  }
}
