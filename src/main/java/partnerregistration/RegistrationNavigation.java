/*
 * Supplies navigation directions for the partner registration screen: the sign-in and home
 * directions come from MainNavigationActions, and the privacy policy direction is built here.
 */
package partnerregistration;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.navigation2.MainNavigationActions;

import gr.cosmote.mobilesecurity.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public final class RegistrationNavigation {

    /**
     * Single shared Actions instance; callers reach the directions through this field.
     */
    public static final Actions companion = new Actions(null);

    public static final class Actions {
        private Actions(){
        }

        public /* synthetic */ Actions(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final NavDirections getSignInAction() {
            return MainNavigationActions.Companion.getSignInAction();
        }

        public final NavDirections getHomeAction() {
            return MainNavigationActions.Companion.getHomeAction();
        }

        public final NavDirections getPrivacyPolicyAction() {
            // Builds a new direction object on each call, carrying only the action id and no
            // arguments.
            return new ActionOnlyNavDirections(R.id.action_go_to_privacy_policy_fragment);
        }
    }
}
