/*
 * Writes a PrivacyPolicyRepository and a StateListener into a PrivacyPolicyFragment's
 * privacyPolicyRepo and tracker fields. The two setters are independent of each other.
 */
package app.privacypolicy;

import com.velrino.zonealarm.mobilesecurity.fragments.privacy.PrivacyPolicyFragment;

import state.StateListener;

public final class PrivacyPolicyFragmentInjector {

    public static void setPrivacyPolicyRepo(PrivacyPolicyFragment privacyPolicyFragment, PrivacyPolicyRepository repository) {
        privacyPolicyFragment.privacyPolicyRepo = repository;
    }

    public static void setTracker(PrivacyPolicyFragment privacyPolicyFragment, StateListener stateListener) {
        privacyPolicyFragment.tracker = stateListener;
    }
}
