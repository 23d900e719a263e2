package com.velrino.zonealarm.mobilesecurity.fragments;

import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.gallarix.dagger.MembersInjector;

/**
 * The AppUtils2 is stored in the field settingsUpdater, despite the method's name.
 */
public final class ClientIsDisabledFragmentMembersInjector implements MembersInjector<ClientIsDisabledFragment> {
  public static void injectApkInstaller(ClientIsDisabledFragment instance, AppUtils2 apkInstaller) {
    instance.settingsUpdater = apkInstaller;
  }
}
