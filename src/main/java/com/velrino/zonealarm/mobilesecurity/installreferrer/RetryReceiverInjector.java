/*
 * Member injection for InstallReferrerRetryReceiver, where each static method assigns one field of
 * the given instance directly. The four methods are independent and can run in any order. A field
 * stays unset until its own method has been called.
 */
package com.velrino.zonealarm.mobilesecurity.installreferrer;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.gallarix.dagger.MembersInjector;

public final class RetryReceiverInjector implements
    MembersInjector<InstallReferrerRetryReceiver> {

  /**
   * The SubscriptionController argument is stored in the field named flavorApi.
   */
  public static void injectFlavorApi(InstallReferrerRetryReceiver instance, SubscriptionController configurationBase) {
    instance.flavorApi = configurationBase;
  }

  public static void injectSharedPreferences(InstallReferrerRetryReceiver instance,
      SharedPreferences sp) {
    instance.sharedPreferences = sp;
  }

  public static void injectLicenseUtils(InstallReferrerRetryReceiver instance,
      LicenseManager licenseManager) {
    instance.licenseUtils = licenseManager;
  }

  /**
   * Stores the manager instance the receiver will use. It is set the same way as the other three
   * fields and does not depend on them.
   */
  public static void injectInstallReferrerManager(InstallReferrerRetryReceiver instance,
      InstallReferrerManager manager) {
    instance.installReferrerManager = manager;
  }
}
