package com.velrino.zonealarm.mobilesecurity.registration.deeplink_activation_fragment;

import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.gallarix.dagger.MembersInjector;

public final class DeepLinkActivationFragment_MembersInjector implements MembersInjector<DeepLinkActivationFragment> {
  /**
   * Assigns the field directly, so viewModelFactory must stay visible to this package rather than
   * private.
   */
  public static void injectViewModelFactory(DeepLinkActivationFragment instance,
      SubscriptionController viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
