/*
 * Immutable value holding three boolean network threat flags, with equals, hashCode and toString
 * based on all three. A companion builds an all-false result.
 */
package app.mitm;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MitmScanResult {

	/**
	 * EMPTY holds the Companion, not a result; EMPTY.empty() returns a new all-false
	 * MitmScanResult on each call.
	 */
	public static final Companion EMPTY = new Companion(null);
	private final boolean certificatePinning;
	private final boolean sslStripping;
	private final boolean arpPoison;

	public MitmScanResult(boolean certificatePinning, boolean sslStripping, boolean arpPoison) {
		this.certificatePinning = certificatePinning;
		this.sslStripping = sslStripping;
		this.arpPoison = arpPoison;
	}

	public final boolean arpPoison() {
		return this.arpPoison;
	}

	public final boolean certificatePinning() {
		return this.certificatePinning;
	}

	public final boolean sslStripping() {
		return this.sslStripping;
	}

	public final boolean hasAnyThreat() {
		return this.certificatePinning || this.sslStripping || this.arpPoison;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The instanceof test also rejects null, which returns false.
		if (!(obj instanceof MitmScanResult)) {
			return false;
		}
		MitmScanResult mitmScanResult = (MitmScanResult) obj;
		if (this.certificatePinning != mitmScanResult.certificatePinning) {
			return false;
		}
		if (this.sslStripping != mitmScanResult.sslStripping) {
			return false;
		}
		return this.arpPoison == mitmScanResult.arpPoison;
	}

	public int hashCode() {
		int certificatePinningBit = this.certificatePinning ? 1 : 0;
		int partialHash = certificatePinningBit * 31;
		int sslStrippingBit = this.sslStripping ? 1 : 0;
		int arpPoisonBit = this.arpPoison ? 1 : 0;
		// Works out to certificatePinning*961 + sslStripping*31 + arpPoison, so all eight flag
		// combinations hash differently; for example, true, false, true gives (31+0)*31+1 = 962.
		return ((partialHash + sslStrippingBit) * 31) + arpPoisonBit;
	}

	public String toString() {
		return "MitmScanResult(certificatePinning=" + this.certificatePinning + ", sslStripping=" + this.sslStripping + ", arpPoison=" + this.arpPoison + ")";
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		public final MitmScanResult empty() {
			return new MitmScanResult(false, false, false);
		}
	}
}
