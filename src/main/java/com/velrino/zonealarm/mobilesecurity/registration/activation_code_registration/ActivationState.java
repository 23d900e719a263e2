/*
 * Closed set of states that ActivationViewModel posts and ActivationCodeFragment renders. The
 * private constructor allows only the nested classes as subtypes. The four states without data are
 * singletons compared by identity, while Error carries a string resource id.
 */
package com.velrino.zonealarm.mobilesecurity.registration.activation_code_registration;

/**
 * A state model for communication between a ViewModel and its fragment UI.
 *
 */
public abstract class ActivationState {

    private ActivationState() {
    }

    /* Non-error states */
    public static final class Idle extends ActivationState {
        /**
         * Idle does not override equals, so state.equals(Idle.INSTANCE) is true only for this
         * exact object.
         */
        public static final Idle INSTANCE = new Idle();

        private Idle() {
        }
    }

    public static final class Loading extends ActivationState {
        public static final Loading INSTANCE = new Loading();

        private Loading() {
        }
    }

    public static final class Success extends ActivationState {
        public static final Success INSTANCE = new Success();

        private Success() {
        }
    }

    public static final class AlreadyActivated extends ActivationState {
        public static final AlreadyActivated INSTANCE = new AlreadyActivated();

        private AlreadyActivated() {
        }
    }

    /* Error states */
    public static final class Error extends ActivationState {
        private final int errorMsgId;

        public Error(int errorMsgId) {
            this.errorMsgId = errorMsgId;
        }

        public final int getErrorMsgId() {
            return errorMsgId;
        }

        /**
         * Two Error objects are equal when their ids match, and hashCode is the id itself; for
         * example, new Error(5) equals another new Error(5).
         */
        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Error) {
                    Error other = (Error) o;
                    if (errorMsgId == other.errorMsgId) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return errorMsgId;
        }

        @Override
        public String toString() {
            return "ActivationCodeError(errorMsgId=" + errorMsgId + ")";
        }
    }
}
