/*
 * Builds navigation targets. The companion's one method wraps R.id.action_go_to_recent_event in an
 * ActionOnlyNavDirections, which carries no arguments.
 */
package app.activation;

import kotlin.jvm.internal.DefaultConstructorMarker;

import gr.cosmote.mobilesecurity.R;

import androidx.navigation.ActionOnlyNavDirections;

public final class NavDirections {

	public static final Companion Companion = new Companion(null);

	public static final class Companion {
		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}

		private Companion() {
		}

		public final androidx.navigation.NavDirections recentEventAction() {
			// A new object is created on each call.
			return new ActionOnlyNavDirections(R.id.action_go_to_recent_event);
		}
	}
}
