/*
 * Navigates the NavController to the given directions; any exception from navigate is logged with
 * its message and is not rethrown, so a failed navigation never reaches the caller.
 */
package com.velrino.zonealarm.mobilesecurity.core;

import androidx.navigation.NavController;
import androidx.navigation.NavDirections;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;

import m.t.c.j_2;

public final class NavigationUtilsKt {
  public static final void safeNavigate(final NavController $this$safeNavigate, NavDirections directions) {
    j_2.c($this$safeNavigate, "$this$safeNavigate");
    j_2.c(directions, "directions");
    try {
      $this$safeNavigate.navigate(directions);
    } catch (Exception e) {
      AppLogger.error("Failed to navigate, got error - " + e.getMessage());
    }
  }
}
