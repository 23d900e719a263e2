package partnerregistration;

import bh.DefaultConstructorMarker;

import app.navigation2.MainNavigationActions;

import gr.cosmote.mobilesecurity.R;

import app.nav.action.a_2;
import app.nav.action.j_2;

public final class RegistrationNavigation {

    /**
     * Single shared instance through which the registration screen reads its navigation actions.
     */
    public static final Actions companion = new Actions(null);

    public static final class Actions {
        private Actions(){
        }

        public /* synthetic */ Actions(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final j_2 getSignInAction() {
            return MainNavigationActions.Companion.getSignInAction();
        }

        public final j_2 getHomeAction() {
            return MainNavigationActions.Companion.getHomeAction();
        }

        /**
         * Built fresh on each call from the privacy policy action id, unlike the two actions
         * above, which come from MainNavigationActions.
         */
        public final j_2 getPrivacyPolicyAction() {
            return new a_2(R.id.action_go_to_privacy_policy_fragment);
        }
    }
}
