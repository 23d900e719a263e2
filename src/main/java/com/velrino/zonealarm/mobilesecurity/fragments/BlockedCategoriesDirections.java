/*
 * Supplies the navigation action to the blocked categories screen; the action carries no
 * arguments.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import gr.cosmote.mobilesecurity.R;

public class BlockedCategoriesDirections {
    public static NavDirections toBlockedCategories() {
        return new ActionOnlyNavDirections(R.id.action_go_to_blocked_categories);
    }
}
