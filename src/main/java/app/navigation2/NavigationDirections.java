/*
 * Exposes the about and settings navigation actions through one shared Companion object. Each call
 * builds a new argument-free NavDirections from an action id, which the destination being
 * navigated from must define.
 */
package app.navigation2;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import gr.cosmote.mobilesecurity.R;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Navigation actions to the about and settings screens.
 */
public final class NavigationDirections {
    public static final NavigationDirectionsFactory Companion = new NavigationDirectionsFactory(null);

    public static final class NavigationDirectionsFactory {
        private NavigationDirectionsFactory() {
        }

        /**
         * Public entry to the private constructor; the marker argument is unused, and Companion
         * passes null.
         */
        public NavigationDirectionsFactory(DefaultConstructorMarker defaultConstructorMarker) {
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
