/*
 * Supplies the navigation actions offered from the partner registration screen, each returned as a
 * NavDirections value for the navigation library to follow.
 */
package com.velrino.zonealarm.mobilesecurity.registration.partner_registration;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.velrino.zonealarm.mobilesecurity.AboutNavigationDirections;

import gr.cosmote.mobilesecurity.R;

public class PartnerRegistrationDirections {

    /**
     * Reuses the shared about-navigation action instead of defining one here.
     */
    public static NavDirections actionGoToAbout() {
        return AboutNavigationDirections.actionGoToAbout();
    }

    /**
     * Carries only the action id, with no arguments.
     */
    public static NavDirections actionGoToPrivacyPolicyFragment() {
        return new ActionOnlyNavDirections(R.id.action_go_to_privacy_policy_fragment);
    }
}
