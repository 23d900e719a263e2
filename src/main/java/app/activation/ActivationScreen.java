/*
 * Models which activation screen is shown: an error that carries a message id, or one of three
 * stateless screens (loading, success, initial), each held in one shared INSTANCE. ErrorScreen
 * compares by its id, while the three singletons keep Object's identity equality.
 */
package app.activation;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ActivationScreen {
	private ActivationScreen() {
	}

	/**
	 * The private constructor is reached only through this one, and each nested subclass passes
	 * null as the marker, which is ignored.
	 */
	public ActivationScreen(DefaultConstructorMarker defaultConstructorMarker) {
		this();
	}

	public static final class ErrorScreen extends ActivationScreen {
		private final int errorMsgId;

		public ErrorScreen(int errorMsgId) {
			super(null);
			this.errorMsgId = errorMsgId;
		}

		public final int getErrorMsgId() {
			return this.errorMsgId;
		}

		public boolean equals(Object other) {
			if (this == other) {
				return true;
			}
			if (!(other instanceof ErrorScreen)) {
				return false;
			}
			ErrorScreen errorScreen = (ErrorScreen) other;
			// Only errorMsgId takes part, so two errors with the same id are equal and hash alike,
			// which makes states holding them compare equal.
			return this.errorMsgId == errorScreen.errorMsgId;
		}

		public int hashCode() {
			return Integer.hashCode(this.errorMsgId);
		}

		public String toString() {
			return "Error(errorMsgId=" + this.errorMsgId + ")";
		}
	}

	public static final class LoadingScreen extends ActivationScreen {
		/**
		 * The constructor is private, so this is the only LoadingScreen, and reference comparison
		 * is enough to recognise it.
		 */
		public static final LoadingScreen INSTANCE = new LoadingScreen();

		private LoadingScreen() {
			super(null);
		}
	}

	public static final class SuccessScreen extends ActivationScreen {
		public static final SuccessScreen INSTANCE = new SuccessScreen();

		private SuccessScreen() {
			super(null);
		}
	}

	public static final class InitialScreen extends ActivationScreen {
		public static final InitialScreen INSTANCE = new InitialScreen();

		private InitialScreen() {
			super(null);
		}
	}
}
