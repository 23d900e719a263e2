package com.velrino.zonealarm.mobilesecurity.registration.sms_registration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import kotlin.Pair;

/**
 * Registration Finite State Machine
 *
 * Transitions:
 *  Idle -> (number confirmed) -> SmsRequested
 *  SmsRequested -> PasswordState(waitMillis)                    // successful response
 *  SmsRequested -> ShowErrorMessage(errorMessage, waitSeconds)  // failed response
 *  Any -> Cancelled (user cancel)
 *  PasswordState/Cancelled -> Idle (user resend)
 */
public abstract class SmsRegistrationState {

    /**
     * Private constructor: only the nested classes here can extend this type, so observers can
     * handle a closed set of states.
     */
    private SmsRegistrationState() {

    }

    /**
     * Initial state. No SMS has been requested yet, or the flow has been reset.
     */
    public static final class Idle extends SmsRegistrationState {
        /**
         * The singleton states have no equals override, so equality is identity. resendIfAllowed
         * relies on comparing the current value with Idle.INSTANCE.
         */
        public static final Idle INSTANCE = new Idle();
    }

    /**
     * No phone number was selected; posted right before returning to {@link Idle}.
     */
    public static final class Reset extends SmsRegistrationState {
        /**
         * Reset is transient: submitPhoneNumber sets Reset and then Idle, so an observer sees
         * Reset right before Idle.
         */
        public static final Reset INSTANCE = new Reset();
    }

    /**
     * SMS request is in progress. Next state is either {@link PasswordState} (successful response)
     * or {@link ShowErrorMessage} (failed response / failure).
     */
    public static final class SmsRequested extends SmsRegistrationState {
        public static final SmsRequested INSTANCE = new SmsRequested();
    }

    /**
     * SMS was requested successfully. Carries a wait time in milliseconds.
     */
    public static final class PasswordState extends SmsRegistrationState {

        /**
         * Any value is accepted. The view model always passes at least 20000, for example 45000
         * for a RateLimit of 45 seconds and 20000 for 5 seconds.
         */
        private final long waitMillis;

        public PasswordState(long waitMillis) { this.waitMillis = waitMillis; }

        /**
         * A wait time of zero.
         */
        public PasswordState() { this(0); }
        /** Wait time in milliseconds. */

        public final long getWaitMillis() { return waitMillis; }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PasswordState)) {
                return false;
            }
            PasswordState other = (PasswordState) o;
            return waitMillis == other.waitMillis;
        }

        @Override
        public int hashCode() {
            return Long.hashCode(waitMillis);
        }

        @Override
        public String toString() {
            return "PasswordState(waitMillis=" + waitMillis + ")";
        }

    }

    /**
     * The user cancelled the flow.
     */
    public static final class Cancelled extends SmsRegistrationState {
        public static final Cancelled INSTANCE = new Cancelled();
    }

    /**
     * Carries the one-time password, either read from the retrieved SMS or submitted by the user.
     */
    public static final class SignInState extends SmsRegistrationState {

        private final String password;

        public SignInState(@NonNull String password) { this.password = password; }

        public final String getPassword() { return password; }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SignInState)) {
                return false;
            }
            SignInState other = (SignInState) o;
            return Objects.equals(password, other.password);
        }

        @Override
        public int hashCode() {
            // This dereferences password, so a null password would throw here; the constructor
            // must receive a non-null value.
            return password.hashCode();
        }

        @Override
        public String toString() {
            return "SignInState(password=" + password + ")";
        }

    }

    /**
     * Show an error message with an optional wait time.
     *
     * @param errorMessage String resource id to display to the user.
     * @param waitSeconds  Optional wait time in seconds.
     */
    public static final class ShowErrorMessage extends SmsRegistrationState {

        /**
         * This is a string resource id, not display text. It is resolved by whoever shows the
         * state.
         */
        private final int errorMessage;
        /**
         * Null means no wait time was given. null and 0 hash the same but are not equal.
         */
        private final @Nullable Integer waitSeconds;

        @SuppressWarnings("unused")
        public ShowErrorMessage(int errorMessage) { this(errorMessage, null); }

        public ShowErrorMessage(int errorMessage, @Nullable Integer waitSeconds) {

            this.errorMessage = errorMessage;
            this.waitSeconds = waitSeconds;

        }

        public final int getErrorMessage() { return errorMessage; }
        public final @Nullable Integer getWaitSeconds() { return waitSeconds; }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ShowErrorMessage)) {
                return false;
            }
            ShowErrorMessage other = (ShowErrorMessage) o;
            if (errorMessage != other.errorMessage) {
                return false;
            }
            return Objects.equals(waitSeconds, other.waitSeconds);
        }

        @Override
        public int hashCode() {
            // Combines the fields as 31 * hash(errorMessage) + hash(waitSeconds), with null
            // counted as 0.
            int result = Integer.hashCode(errorMessage) * 31;
            return result + (waitSeconds == null ? 0 : waitSeconds.hashCode());
        }

        @Override
        public String toString() {
            return "ShowErrorMessage(errorMessage=" + errorMessage + ", waitSeconds=" + waitSeconds + ")";
        }

    }

    /**
     * Ask for user confirmation of the phone number. Submitting the same number again
     * requests the validation SMS and moves to {@link SmsRequested}.
     */
    public static final class ShowNumberConfirmation extends SmsRegistrationState {

        /**
         * The first element is the number that submitPhoneNumber compares against the last one
         * submitted.
         */
        private final @NonNull Pair<String, String> numberFormats;

        public ShowNumberConfirmation(@NonNull Pair<String, String> numberFormats) {

            this.numberFormats = numberFormats;

        }

        public final Pair<String, String> getNumberFormats() { return numberFormats; }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ShowNumberConfirmation)) {
                return false;
            }
            ShowNumberConfirmation other = (ShowNumberConfirmation) o;
            return Objects.equals(numberFormats, other.numberFormats);
        }

        @Override
        public int hashCode() {
            return numberFormats.hashCode();
        }

        @Override
        public String toString() {
            return "ShowNumberConfirmation(numberFormats=" + numberFormats + ")";
        }

    }

    /**
     * The activation request succeeded and the license was updated.
     */
    public static final class RegistrationSucceeded extends SmsRegistrationState {
        public static final RegistrationSucceeded INSTANCE = new RegistrationSucceeded();
    }

    /**
     * Registration failed on the backend or due to local processing.
     */
    public static final class RegistrationFailed extends SmsRegistrationState {

        /**
         * The view model sets 5 for HTTP 429 and 6 for a 404 whose error key is the activation
         * token header. Every other failure gets 0.
         */
        private final int response;
        /**
         * This is the operator name chosen in the view model constructor.
         */
        private final @NonNull String partnerName;
        private final @Nullable Integer waitSeconds;

        @SuppressWarnings({"SameParameterValue", "unused"})
        public RegistrationFailed(int response, @NonNull String partnerName) {

            // No wait time; waitSeconds is null.
            this(response, partnerName, null);

        }

        public RegistrationFailed(int response, @NonNull String partnerName, @Nullable Integer waitSeconds) {

            this.response = response;
            this.partnerName = partnerName;
            this.waitSeconds = waitSeconds;

        }

        public final @NonNull String getPartnerName() { return partnerName; }

        public final int getResponse() { return response; }

        public final @Nullable Integer getWaitSeconds() { return waitSeconds; }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof RegistrationFailed)) {
                return false;
            }
            RegistrationFailed other = (RegistrationFailed) o;
            if (response != other.response) {
                return false;
            }
            if (!Objects.equals(partnerName, other.partnerName)) {
                return false;
            }
            return Objects.equals(waitSeconds, other.waitSeconds);
        }

        @Override
        public int hashCode() {
            // Equivalent to 31 * (31 * hash(response) + hash(partnerName)) + hash(waitSeconds),
            // with null counted as 0.
            int result = (Integer.hashCode(response) * 31 + partnerName.hashCode()) * 31;
            return result + (waitSeconds == null ? 0 : waitSeconds.hashCode());
        }

        @Override
        public String toString() {
            return "RegistrationFailed(response=" + response + ", partnerName=" + partnerName + ", waitSeconds=" + waitSeconds + ")";
        }

    }

}
