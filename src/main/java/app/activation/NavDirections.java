package app.activation;

import bh.g_2;

import gr.cosmote.mobilesecurity.R;

import app.nav.action.a_2;
import app.nav.action.j_2;

public final class NavDirections {

	public static final Companion Companion = new Companion(null);

	public static final class Companion {
		/**
		 * The marker argument is ignored and only delegates to the private constructor.
		 */
		public Companion(g_2 defaultConstructorMarker) {
			this();
		}

		private Companion() {
		}

		/**
		 * A new action object is built on every call.
		 */
		public final j_2 recentEventAction() {
			return new a_2(R.id.action_go_to_recent_event);
		}
	}
}
