/*
 * Offers one shared Directions object whose methods each return a j_2 naming a navigation target.
 * Seven of them wrap a resource action id in a new j3.a_2 on every call, while toDefault and
 * toHome hand off to NavigationDirections.directions.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import bh.g_2;

import gr.cosmote.mobilesecurity.R;

import app.nav.action.j_2;
import navigation.NavigationDirections;

public final class OnBoardingFlowFragmentUiState {

    /**
     * Built through the public constructor with null, which is accepted because that constructor
     * never reads its argument.
     */
    public static final Directions directions = new Directions(null);

    public static final class Directions {

        private Directions() {}

        /**
         * The g_2 argument is ignored; the constructor only forwards to the private one.
         */
        public Directions(g_2 marker) {
            this();
        }

        public final j_2 toDefault() {
            return NavigationDirections.directions.toDefault();
        }

        public final j_2 toAppsPermissions() {
            // Each call builds a fresh object, so callers never share a returned instance.
            return new j3.a_2(R.id.action_go_to_apps_permissions_overview);
        }

        public final j_2 toCheckMeRegistration() {
            return new j3.a_2(R.id.action_go_to_check_me_registration_fragment);
        }

        public final j_2 toClientIsDisabled() {
            return new j3.a_2(R.id.action_go_to_client_is_disabled);
        }

        public final j_2 toLinkScanningInput() {
            return new j3.a_2(R.id.action_go_to_link_scanning_input);
        }

        public final j_2 toParentBlockedCategories() {
            return new j3.a_2(R.id.action_go_to_parentBlockedCategoriesFragment);
        }

        public final j_2 toPrivacyPolicy() {
            return new j3.a_2(R.id.action_go_to_privacy_policy_fragment);
        }

        public final j_2 toRecentEvent() {
            return new j3.a_2(R.id.action_go_to_recent_event);
        }

        public final j_2 toHome() {
            return NavigationDirections.directions.toHome();
        }
    }
}
