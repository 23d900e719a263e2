/*
 * Models the fixed set of screen states for deep-link activation. The private constructor means
 * only the four nested classes can extend it. Loading, AlreadyActivated and Success carry no data,
 * and each exposes one shared instance. DeepLinkActivationError carries a string resource id
 * chosen by the view model.
 */
package com.velrino.zonealarm.mobilesecurity.registration.deeplink_activation_fragment;

import androidx.annotation.NonNull;

/******
 *
 * The state machine that is used to inform the UI in various states during the activation process
 *
 */
public abstract class DeepLinkActivationState {

    private DeepLinkActivationState() {
    }

    public static final class Loading extends DeepLinkActivationState {

        /**
         * The private constructor plus this single instance lets observers compare these data-free
         * states by identity; AlreadyActivated and Success follow the same pattern.
         */
        @NonNull
        public static final Loading instance = new Loading();

        private Loading() {
            super();
        }
    }

    public static final class AlreadyActivated extends DeepLinkActivationState {

        @NonNull
        public static final AlreadyActivated instance = new AlreadyActivated();

        private AlreadyActivated() {
            super();
        }
    }

    public static final class Success extends DeepLinkActivationState {

        @NonNull
        public static final Success instance = new Success();

        private Success() {
            super();
        }
    }

    public static final class DeepLinkActivationError extends DeepLinkActivationState {

        private final int errorMsgId;

        public DeepLinkActivationError(int errorMsgId) {
            super();
            this.errorMsgId = errorMsgId;
        }

        public final int getErrorMsgId() {
            return errorMsgId;
        }

        /**
         * Equality rests only on errorMsgId, so two errors built with the same id are equal and
         * hash alike, and observers can treat a repeated error as the same state.
         */
        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof DeepLinkActivationError) {
                    DeepLinkActivationState.DeepLinkActivationError other = (DeepLinkActivationState.DeepLinkActivationError) o;
                    if (this.errorMsgId == other.errorMsgId) {
                        return true;
                    }
                }
                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            // Using the id itself as the hash keeps hashCode consistent with equals.
            return this.errorMsgId;
        }

        @NonNull
        @Override
        public String toString() {
            return "DeepLinkActivationError(errorMsgId=" + this.errorMsgId + ")";
        }
    }
}
