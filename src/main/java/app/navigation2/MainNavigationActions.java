/*
 * Supplies navigation actions through the shared Companion instance. Each method returns a
 * NavDirections holding only an action id and no arguments, so the current navigation destination
 * must define that action for a navigate call to succeed.
 */
package app.navigation2;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import gr.cosmote.mobilesecurity.R;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Navigation actions to the about and settings screens.
 */
public final class MainNavigationActions {
    public static final MainNavigationDirections Companion = new MainNavigationDirections(null);

    public static final class MainNavigationDirections {
        private MainNavigationDirections() {
        }

        /**
         * Only delegates to the private constructor; the marker argument is ignored, and a null is
         * passed for it.
         */
        public MainNavigationDirections(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final NavDirections toAbout() {
            return new ActionOnlyNavDirections(R.id.action_go_to_about);
        }

        public final NavDirections toSettings() {
            return new ActionOnlyNavDirections(R.id.action_go_to_settings);
        }
    }
}
