package app.navigation;

import androidx.navigation.NavController;

import app.log.Logger;
import androidx.navigation.NavDirections;

public final class NavigationUtilsKt {
  public static final void navigateSafely(NavController navController, NavDirections directions) {
    // Any exception thrown by navigate is logged and swallowed. The caller gets no signal that navigation
    // failed.
    try {
      navController.navigate(directions);
    } catch (Exception ex) {
      Logger.errorMessage("Failed to navigate, got error - " + ex.getMessage());
    }
  }
}
