package app.navigation2;

import app.nav.action.ActionNavigation;
import app.nav.action.NavAction;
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

        public MainNavigationDirections(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final NavAction toAbout() {
            return new ActionNavigation(R.id.action_go_to_about);
        }

        public final NavAction toSettings() {
            return new ActionNavigation(R.id.action_go_to_settings);
        }
    }
}
