/*
 * Static setters that fill dependency fields on a PartnerRegistrationFragment from outside it.
 * Each writes exactly one field with no null check, so the calls can come in any order and a
 * repeated call overwrites the earlier value.
 */
package partnerregistration;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.registration.partner_registration.PartnerRegistrationFragment;

import net.ixrino.NetworkMonitor;

import app.navigation.AppUtils;
import app.navigation.LicenseManager;

import state.StateListener;

public final class FragmentInjector {
    /**
     * Despite its name, this stores the LicenseManager in the fragment's settingsProvider field.
     */
    public static final void setRegistrationTracker(final PartnerRegistrationFragment partnerRegistrationFragment, final LicenseManager settingsProvider) {
        partnerRegistrationFragment.settingsProvider = settingsProvider;
    }

    public static final void setNetworkMonitor(final PartnerRegistrationFragment partnerRegistrationFragment, final NetworkMonitor networkMonitor) {
        partnerRegistrationFragment.networkUtils = networkMonitor;
    }

    public static final void setPreferences(final PartnerRegistrationFragment partnerRegistrationFragment, final SharedPreferences sharedPreferences) {
        partnerRegistrationFragment.sharedPreferences = sharedPreferences;
    }

    /**
     * The StateListener is stored in the field named tracker.
     */
    public static final void setStateListener(final PartnerRegistrationFragment partnerRegistrationFragment, final StateListener tracker) {
        partnerRegistrationFragment.tracker = tracker;
    }

    /**
     * The AppUtils instance goes into the field named navigator.
     */
    public static final void setAppUtils(final PartnerRegistrationFragment partnerRegistrationFragment, final AppUtils appUtils) {
        partnerRegistrationFragment.navigator = appUtils;
    }
}
