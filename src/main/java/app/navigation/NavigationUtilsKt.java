package app.navigation;

import androidx.navigation.d_2;

import app.log.Logger;
import app.nav.action.j_2;

public final class NavigationUtilsKt {
  public static final void navigateSafely(d_2 navController, j_2 directions) {
    // Any exception thrown by P is logged and swallowed. The caller gets no signal that navigation
    // failed.
    try {
      navController.P(directions);
    } catch (Exception ex) {
      Logger.errorMessage("Failed to navigate, got error - " + ex.getMessage());
    }
  }
}
