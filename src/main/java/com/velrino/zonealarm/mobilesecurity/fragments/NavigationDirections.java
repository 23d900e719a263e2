package com.velrino.zonealarm.mobilesecurity.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import gr.cosmote.mobilesecurity.R;

/**
 * Actions of main_nav_graph that the main activity and the category screens navigate with. Each
 * call returns a new action that carries only the action id.
 */
public final class NavigationDirections {

    private NavigationDirections() {
    }

    public static NavDirections actionToAppsPermission() {
        return new ActionOnlyNavDirections(R.id.action_go_to_apps_permissions_overview);
    }

    public static NavDirections actionToContentFiltering() {
        return new ActionOnlyNavDirections(R.id.action_go_to_parentBlockedCategoriesFragment);
    }

    public static NavDirections actionToRecentEvents() {
        return new ActionOnlyNavDirections(R.id.action_go_to_recent_event);
    }

    public static NavDirections actionToAbout() {
        return new ActionOnlyNavDirections(R.id.action_go_to_about);
    }

    public static NavDirections actionToPrivacyPolicy() {
        return new ActionOnlyNavDirections(R.id.action_go_to_privacy_policy_fragment);
    }

    public static NavDirections actionToSettings() {
        return new ActionOnlyNavDirections(R.id.action_go_to_settings);
    }

    public static NavDirections toSettings() {
        return actionToSettings();
    }

    /**
     * The prompt that AppUtils.shouldShowRatingPrompt asks for (a stored update priority of 4 or
     * more) is the client-is-disabled screen, whose one button opens the store page.
     */
    public static NavDirections actionToRatingPrompt() {
        return new ActionOnlyNavDirections(R.id.action_go_to_client_is_disabled);
    }
}
