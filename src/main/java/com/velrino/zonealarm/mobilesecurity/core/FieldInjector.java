/*
 * Sets dependencies on an ActivationCodeDialog through static methods, each assigning one value to
 * the dialog field it names. A TokenManager goes to licenseRestClient, a NotificationApi to
 * oneSignalApi, a RegistrationHelper to registrationManager, a Callback to tracker, and an
 * AppUtils2 to appUtils. The calls are independent, so their order does not matter, and no value
 * is checked for null.
 */
package com.velrino.zonealarm.mobilesecurity.core;

import com.velrino.zonealarm.mobilesecurity.notifications.NotificationApi;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;
import com.velrino.zonealarm.mobilesecurity.RegistrationHelper;
import com.velrino.zonealarm.mobilesecurity.cloud.TokenManager;
import com.gallarix.dagger.MembersInjector;

public final class FieldInjector implements MembersInjector<ActivationCodeDialog> {
  public static void injectLicenseRestClient(ActivationCodeDialog instance,
      TokenManager licenseRestClient) {
    instance.licenseRestClient = licenseRestClient;
  }

  public static void injectOneSignalApi(ActivationCodeDialog instance,
      NotificationApi oneSignalApi) {
    instance.oneSignalApi = oneSignalApi;
  }

  public static void injectRegistrationManager(ActivationCodeDialog instance,
      RegistrationHelper registrationManager) {
    instance.registrationManager = registrationManager;
  }

  public static void injectTracker(ActivationCodeDialog instance,
      Callback tracker) {
    instance.tracker = tracker;
  }

  public static void injectAppUtils(ActivationCodeDialog instance,
      AppUtils2 appUtils) {
    instance.appUtils = appUtils;
  }
}
