/*
 * Supplies the action_go_to_activation_code navigation action as an ActionOnlyNavDirections, which
 * carries the action id and no arguments.
 */
package com.velrino.zonealarm.mobilesecurity.registration.deeplink_activation_fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import gr.cosmote.mobilesecurity.R;

public class GoToActivationCodeDirections {

    @NonNull
    public static NavDirections actionGoToActivationCode() {
        return new ActionOnlyNavDirections(R.id.action_go_to_activation_code);
    }
}
