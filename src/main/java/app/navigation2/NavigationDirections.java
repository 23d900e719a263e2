package app.navigation2;

import app.nav.action.ActionNavigation;
import app.nav.action.NavAction;
import gr.cosmote.mobilesecurity.R;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Navigation actions to the about and settings screens.
 */
public final class NavigationDirections {
    /**
     * Single shared instance; the marker constructor only forwards to the private one, and null is
     * the expected argument.
     */
    public static final NavigationDirectionsFactory Companion = new NavigationDirectionsFactory(null);

    public static final class NavigationDirectionsFactory {
        private NavigationDirectionsFactory() {
        }

        public NavigationDirectionsFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Each call returns a new action that wraps only the resource id.
         */
        public final NavAction toAbout() {
            return new ActionNavigation(R.id.action_go_to_about);
        }

        public final NavAction toSettings() {
            return new ActionNavigation(R.id.action_go_to_settings);
        }
    }
}
