package app.activation;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ActivationCodeUiState {
	private final String code;
	private final ActivationScreen screen;

	/**
	 * Bit 1 replaces the code with "" and bit 2 replaces the screen with InitialScreen. Mask 3,
	 * used by the no-argument constructor, gives ("", InitialScreen).
	 */
	public ActivationCodeUiState(String code, ActivationScreen activationScreen, int mask, DefaultConstructorMarker defaultConstructorMarker) {
		this((mask & 1) != 0 ? "" : code, (mask & 2) != 0 ? ActivationScreen.InitialScreen.INSTANCE : activationScreen);
	}

	public ActivationCodeUiState() {
		this(null, null, 3, null);
	}

	/**
	 * Here the mask bits work the other way: a set bit keeps the current field. Mask 1 keeps the
	 * code and mask 2 keeps the screen. marker is unused.
	 */
	public static ActivationCodeUiState copy$default(ActivationCodeUiState activationCodeUiState, String code, ActivationScreen activationScreen, int mask, Object marker) {
		if ((mask & 1) != 0) {
			code = activationCodeUiState.code;
		}
		if ((mask & 2) != 0) {
			activationScreen = activationCodeUiState.screen;
		}
		return activationCodeUiState.copy(code, activationScreen);
	}

	public final ActivationCodeUiState copy(String code, ActivationScreen screen) {
		Intrinsics.checkNotNullParameter(code, "code");
		Intrinsics.checkNotNullParameter(screen, "screen");
		return new ActivationCodeUiState(code, screen);
	}

	public ActivationCodeUiState(String code, ActivationScreen screen) {
		Intrinsics.checkNotNullParameter(code, "code");
		Intrinsics.checkNotNullParameter(screen, "screen");
		this.code = code;
		this.screen = screen;
	}

	public final String getCode() {
		return this.code;
	}

	public final ActivationScreen getScreen() {
		return this.screen;
	}

	/**
	 * Equality covers both code and screen, matching hashCode below.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ActivationCodeUiState)) {
			return false;
		}
		ActivationCodeUiState activationCodeUiState = (ActivationCodeUiState) other;
		if (!Intrinsics.areEqual(this.code, activationCodeUiState.code)) {
			return false;
		}
		return Intrinsics.areEqual(this.screen, activationCodeUiState.screen);
	}

	public int hashCode() {
		// Combines both fields, code first, scaled by 31.
		return (this.code.hashCode() * 31) + this.screen.hashCode();
	}

	public String toString() {
		return "ActivationCodeUiState(code=" + this.code + ", screen=" + this.screen + ")";
	}
}
