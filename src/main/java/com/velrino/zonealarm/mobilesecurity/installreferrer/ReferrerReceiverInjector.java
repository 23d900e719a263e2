/*
 * Assigns the manager field of a given ReferrerReceiver instance directly, as member injection for
 * an object created outside this factory code.
 */
package com.velrino.zonealarm.mobilesecurity.installreferrer;

import com.gallarix.dagger.MembersInjector;

public final class ReferrerReceiverInjector implements
    MembersInjector<InstallReferrerManager.ReferrerReceiver> {

  public static void injectManager(InstallReferrerManager.ReferrerReceiver instance, InstallReferrerManager manager) {
    instance.manager = manager;
  }

}
