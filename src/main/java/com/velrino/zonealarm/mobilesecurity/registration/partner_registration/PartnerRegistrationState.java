/*
 * Defines a closed set of partner registration states, because the private constructor lets only
 * the nested classes extend it. Five states carry no data and are shared through their INSTANCE
 * singletons. Two failure states carry the integer error code and compare by value.
 * PartnerRegistrationViewModel picks the initial state from SIM, operator and network checks, maps
 * error 101 to TryAgainNotRegistered and every other code to TryAgainScreenError, and emits
 * Completed on success.
 */
package com.velrino.zonealarm.mobilesecurity.registration.partner_registration;

/**
 * States of the partner registration flow.
 */
public abstract class PartnerRegistrationState {

    /**
     * Being private, this constructor can be called only from code inside this class, so no
     * subclass can exist outside it.
     */
    private PartnerRegistrationState() {

    }

    /**
     * The current network supports partner registration.
     */
    public static final class Supported extends PartnerRegistrationState {
        /**
         * No equals is overridden here, so two values match only if they are the same object;
         * always use INSTANCE when setting or comparing this state.
         */
        public static final Supported INSTANCE = new Supported();
    }

    /**
     * The current network does not support partner registration.
     */
    public static final class Unsupported extends PartnerRegistrationState {
        public static final Unsupported INSTANCE = new Unsupported();
    }

    /**
     * No SIM card is available. Partner registration cannot proceed.
     */
    public static final class NotActivated extends PartnerRegistrationState {
        public static final NotActivated INSTANCE = new NotActivated();
    }

    /**
     * The SIM operator does not match the configured network number. Registration is blocked.
     */
    public static final class UnauthorizedVendor extends PartnerRegistrationState {
        public static final UnauthorizedVendor INSTANCE = new UnauthorizedVendor();
    }

    /**
     * Partner registration completed successfully.
     */
    public static final class Completed extends PartnerRegistrationState {
        public static final Completed INSTANCE = new Completed();
    }

    /**
     * Registration failed with reason 101.
     */
    public static final class TryAgainNotRegistered extends PartnerRegistrationState {
        /**
         * Holds the error code from the registration callback; the view model only creates this
         * class for code 101.
         */
        private final int reason;

        public TryAgainNotRegistered(int reason) {
            this.reason = reason;
        }

        public final int getReason() {
            return reason;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof TryAgainNotRegistered)) {
                return false;
            }
            TryAgainNotRegistered other = (TryAgainNotRegistered) o;
            // Equality depends only on reason, so new TryAgainNotRegistered(101) equals another
            // new TryAgainNotRegistered(101).
            return reason == other.reason;
        }

        @Override
        public int hashCode() {
            // Hashes the same single field that equals compares, so equal objects get equal
            // hashes.
            return Integer.hashCode(reason);
        }

        @Override
        public String toString() {
            return "TryAgainNotRegistered(reason=" + reason + ")";
        }
    }

    /**
     * Registration failed with any reason other than 101.
     */
    public static final class TryAgainScreenError extends PartnerRegistrationState {
        /**
         * Holds any code other than 101, for example 102 or an unknown code, all sent here by the
         * view model.
         */
        private final int reason;

        public TryAgainScreenError(int reason) {
            this.reason = reason;
        }

        public final int getReason() {
            return reason;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof TryAgainScreenError)) {
                return false;
            }
            TryAgainScreenError other = (TryAgainScreenError) o;
            return reason == other.reason;
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(reason);
        }

        @Override
        public String toString() {
            return "TryAgainScreenError(reason=" + reason + ")";
        }
    }
}
