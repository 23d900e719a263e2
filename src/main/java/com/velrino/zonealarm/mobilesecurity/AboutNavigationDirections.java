/*
 * Builds the argument-free navigation action that leads to the about destination, keyed only by
 * its resource id.
 */
package com.velrino.zonealarm.mobilesecurity;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import gr.cosmote.mobilesecurity.R;

public class AboutNavigationDirections {
  public static NavDirections actionGoToAbout() {
    return new ActionOnlyNavDirections(R.id.action_go_to_about);
  }
}
