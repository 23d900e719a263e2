/*
 * Models each screen of the email registration flow as a closed set of subclasses of one abstract
 * type. The view model publishes these states through LiveData, and the fragment tells them apart
 * with instanceof. Steps that carry no data are singletons reached through INSTANCE, so one object
 * stands for that step everywhere. The three steps that carry data (the confirmation address, the
 * animation flag and the failure message) are small immutable classes whose equals, hashCode and
 * toString are based on their field.
 */
package com.velrino.zonealarm.mobilesecurity.registration.email_registration;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public abstract class EmailRegistrationFlowFragmentState {

    /**
     * The private constructor lets only the classes nested here extend this type, so the states
     * below are the complete set a caller has to handle.
     */
    private EmailRegistrationFlowFragmentState() {
        // No-op
    }

    public static final class ContinueWithoutPasswordState extends EmailRegistrationFlowFragmentState {

        /**
         * This is the one shared instance; it is compared by reference, because this class does
         * not override equals.
         */
        public static final ContinueWithoutPasswordState INSTANCE = new ContinueWithoutPasswordState();

        private ContinueWithoutPasswordState() { }
    }

    public static final class EmailConfirmationState extends EmailRegistrationFlowFragmentState {

        /**
         * Holds the address that was submitted but differs from the stored one; the view model
         * shows it back so the user can confirm it.
         */
        private final String email;

        public EmailConfirmationState(String email) {
            this.email = email;
        }

        public final String getEmail() {
            return email;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof EmailConfirmationState)) {
                return false;
            }
            EmailConfirmationState emailConfirmationOther = ((EmailConfirmationState) other);
            // Two confirmation states are equal when they hold the same address, including when
            // both addresses are null.
            return Objects.equals(email, emailConfirmationOther.email);
        }

        @Override
        public int hashCode() {
            return email.hashCode();
        }

        @Override
        public String toString() {
            return "EmailConfirmationState(email=" + email + ")";
        }
    }

    public static final class EmailState extends EmailRegistrationFlowFragmentState {

        /**
         * False when the flow is reset after a dialog callback or a click in an unexpected state;
         * true on first display and when going back from the password step.
         */
        private final boolean showAnimations;

        public EmailState(boolean showAnimations) {
            this.showAnimations = showAnimations;
        }

        public final boolean getShowAnimations() {
            return showAnimations;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof EmailState)) {
                return false;
            }
            EmailState otherEmailState = (EmailState) other;
            return showAnimations == otherEmailState.showAnimations;
        }

        @Override
        public int hashCode() {
            // Agrees with equals: the only field is a boolean, so two equal states both hash to 1
            // or both to 0.
            return showAnimations ? 1 : 0;
        }

        @Override
        public String toString() {
            return "EmailState(showAnimations=" + showAnimations + ")";
        }
    }

    public static final class InvalidEmailState extends EmailRegistrationFlowFragmentState {

        public static final InvalidEmailState INSTANCE = new InvalidEmailState();

        private InvalidEmailState() {}
    }

    public static final class NoNetworkState extends EmailRegistrationFlowFragmentState {

        public static final NoNetworkState INSTANCE = new NoNetworkState();

        private NoNetworkState() {}
    }

    public static final class NoPasswordState extends EmailRegistrationFlowFragmentState {

        public static final NoPasswordState INSTANCE = new NoPasswordState();

        private NoPasswordState() {}
    }

    public static final class PasswordState extends EmailRegistrationFlowFragmentState {

        public static final PasswordState INSTANCE = new PasswordState();

        private PasswordState() { }
    }

    public static final class RegistrationFailedState extends EmailRegistrationFlowFragmentState {

        /**
         * Ready-to-show text, already resolved from string resources and formatted by the view
         * model.
         */
        private final String errorMessage;

        public RegistrationFailedState(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public final String getErrorMessage() {
            return errorMessage;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof RegistrationFailedState)) {
                return false;
            }
            RegistrationFailedState otherRegistrationFailedState = (RegistrationFailedState) other;
            return Objects.equals(errorMessage, otherRegistrationFailedState.errorMessage);
        }

        @Override
        public int hashCode() {
            return errorMessage.hashCode();
        }

        @Override
        public String toString() {
            return "RegistrationFailed(errorMessage=" + errorMessage + ")";
        }
    }

    public static final class RegistrationSuccessfulState extends EmailRegistrationFlowFragmentState {

        public static final RegistrationSuccessfulState INSTANCE = new RegistrationSuccessfulState();

        private RegistrationSuccessfulState() {}
    }

    public static final class SigninState extends EmailRegistrationFlowFragmentState {

        public static final SigninState INSTANCE = new SigninState();

        private SigninState() { }
    }

    public static final class StartingRegistrationNotCaptiveState extends EmailRegistrationFlowFragmentState {

        public static final StartingRegistrationNotCaptiveState INSTANCE = new StartingRegistrationNotCaptiveState();

        private StartingRegistrationNotCaptiveState() {}
    }
}
