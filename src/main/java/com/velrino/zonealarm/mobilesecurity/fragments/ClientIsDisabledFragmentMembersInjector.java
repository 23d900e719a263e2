/*
 * Writes the given AppUtils2 into the fragment's settingsUpdater field, replacing whatever that
 * field held.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;

public final class ClientIsDisabledFragmentMembersInjector {
  public static void injectApkInstaller(ClientIsDisabledFragment instance, AppUtils2 apkInstaller) {
    instance.settingsUpdater = apkInstaller;
  }
}
