package com.velrino.zonealarm.mobilesecurity.registration.deeplink_activation_fragment;

import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;

public final class DeepLinkActivationFragment_MembersInjector {
  /**
   * Assigns the field directly, so viewModelFactory must stay visible to this package rather than
   * private.
   */
  public static void injectViewModelFactory(DeepLinkActivationFragment instance,
      SubscriptionController viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
