package com.velrino.zonealarm.mobilesecurity.fragments;

import com.velrino.zonealarm.mobilesecurity.core.PermissionLogger;
import com.gallarix.dagger.MembersInjector;

/**
 * Stores the given PermissionLogger in threatDescriber.
 */
public final class MaliciousAppAlertFragmentMembersInjector implements MembersInjector<MaliciousAppAlertFragment> {
  public static void injectThreatDescriber(MaliciousAppAlertFragment instance,
      PermissionLogger threatDescriber) {
    instance.threatDescriber = threatDescriber;
  }
}
