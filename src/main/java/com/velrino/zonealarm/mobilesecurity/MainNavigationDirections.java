/*
 * Builds argument-free navigation actions to the about and settings destinations; the about action
 * uses the same resource id as AboutNavigationDirections.
 */
package com.velrino.zonealarm.mobilesecurity;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import gr.cosmote.mobilesecurity.R;

public class MainNavigationDirections {
  public static NavDirections actionGoToAbout() {
    return new ActionOnlyNavDirections(R.id.action_go_to_about);
  }

  public static NavDirections actionGoToSettings() {
    return new ActionOnlyNavDirections(R.id.action_go_to_settings);
  }
}
