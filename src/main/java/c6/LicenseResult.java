/*
 * Outcome of a license request: the single Success instance or a Failure carrying an int reason.
 * Subclasses reach the base through the marker constructor by passing null.
 */
package c6;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class LicenseResult {
    private LicenseResult() {}

    public LicenseResult(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Success extends LicenseResult {
        /**
         * Success holds no data, so callers can compare against INSTANCE by identity.
         */
        public static final Success INSTANCE = new Success();

        private Success() {
            super(null);
        }
    }

    public static final class Failure extends LicenseResult {
        private int reason;

        public Failure(int reason) {
            super(null);
            this.reason = reason;
        }

        public final int getReason() {
            return this.reason;
        }

        @Override
        public String toString() {
            return "Fail(reason=" + this.reason + ")";
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(this.reason);
        }

        /**
         * Failures compare and hash by reason alone, so Failure(2) equals any other Failure(2) and
         * prints as "Fail(reason=2)".
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Failure)) {
                return false;
            }
            Failure other = (Failure) obj;
            return this.reason == other.reason;
        }
    }
}
