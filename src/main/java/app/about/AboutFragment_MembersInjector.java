package app.about;

import com.velrino.za.ui.about.AboutFragment;

import registration.RegistrationHost;
import state.StateListener;

/**
 * Writes the injected fields of an existing AboutFragment.
 */
public final class AboutFragment_MembersInjector {
    public static void injectStateListener(AboutFragment instance, StateListener tracker) {
        instance.tracker = tracker;
    }

    public static void injectRegistrationHost(AboutFragment instance, RegistrationHost flavorApi) {
        instance.flavorApi = flavorApi;
    }
}
