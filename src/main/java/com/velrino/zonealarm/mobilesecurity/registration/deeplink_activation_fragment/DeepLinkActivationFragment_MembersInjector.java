package com.velrino.zonealarm.mobilesecurity.registration.deeplink_activation_fragment;

import registration.RegistrationHost;

public final class DeepLinkActivationFragment_MembersInjector {
  /**
   * Assigns the field directly, so flavorApi must stay visible to this package rather than
   * private.
   */
  public static void injectViewModelFactory(DeepLinkActivationFragment instance,
      RegistrationHost viewModelFactory) {
    instance.flavorApi = viewModelFactory;
  }
}
