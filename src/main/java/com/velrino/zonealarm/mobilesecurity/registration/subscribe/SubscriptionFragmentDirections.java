/*
 * Supplies the argument-free navigation action from the subscription screen to activation-code
 * entry, identified only by its resource id.
 */
package com.velrino.zonealarm.mobilesecurity.registration.subscribe;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import gr.cosmote.mobilesecurity.R;

public class SubscriptionFragmentDirections {
  public static NavDirections actionGoToActivationCode() {
    return new ActionOnlyNavDirections(R.id.action_go_to_activation_code);
  }
}
