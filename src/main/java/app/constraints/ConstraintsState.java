/*
 * Models the outcome of a constraint check as either the shared Ready singleton or a
 * ConstraintsNotMet value carrying an int reason. Both subclasses reach the base through the
 * marker constructor by passing null, and the marker itself is ignored.
 */
package app.constraints;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Result of a constraint check.
 */
public abstract class ConstraintsState {
    private ConstraintsState() {}

    public ConstraintsState(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Indicates constraints are met.
     */
    public static final class Ready extends ConstraintsState {
        public static final Ready INSTANCE = new Ready();

        private Ready() {
            super(null);
        }
    }

    /**
     * Indicates constraints are not met.
     */
    public static final class ConstraintsNotMet extends ConstraintsState {
        private final int reason;

        public ConstraintsNotMet(int reason) {
            super(null);
            this.reason = reason;
        }

        public final int reason() {
            return this.reason;
        }

        /**
         * Two ConstraintsNotMet values are equal exactly when their reasons match, so new
         * ConstraintsNotMet(3) equals any other new ConstraintsNotMet(3), and hashCode follows the
         * same int.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ConstraintsNotMet)) {
                return false;
            }
            final ConstraintsNotMet constraintsNotMet = (ConstraintsNotMet) o;
            return reason == constraintsNotMet.reason;
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(reason);
        }

        @Override
        public String toString() {
            return "ConstraintsNotMet(reason=" + reason + ")";
        }
    }
}
