/*
 * Static setters that place dependencies into a PartnerRegistrationViewModel from outside it; each
 * writes exactly one field, so they can be called in any order.
 */
package partnerregistration;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.RegistrationManager;
import com.velrino.zonealarm.mobilesecurity.registration.partner_registration.PartnerRegistrationViewModel;

import net.ixrino.NetworkMonitor;

import app.navigation.AppUtils;

import state.StateListener;

/**
 * Static setters that fill the view model's dependency fields. Each overwrites one field with no
 * null check, so a later call wins and null is stored as is.
 */
public final class ViewModelInjector {
    /**
     * Stores the NetworkMonitor in the field networkUtils.
     */
    public static final void setNetworkMonitor(final PartnerRegistrationViewModel partnerRegistrationViewModel, final NetworkMonitor networkMonitor) {
        partnerRegistrationViewModel.networkUtils = networkMonitor;
    }

    /**
     * Stores the RegistrationManager in the field of the same name.
     */
    public static final void setRegistrationManager(final PartnerRegistrationViewModel partnerRegistrationViewModel, final RegistrationManager registrationManager) {
        partnerRegistrationViewModel.registrationManager = registrationManager;
    }

    /**
     * Stores the SharedPreferences in the field preferences.
     */
    public static final void setPreferences(final PartnerRegistrationViewModel partnerRegistrationViewModel, final SharedPreferences sharedPreferences) {
        partnerRegistrationViewModel.preferences = sharedPreferences;
    }

    /**
     * Stores the StateListener in the field tracker.
     */
    public static final void setStateListener(final PartnerRegistrationViewModel partnerRegistrationViewModel, final StateListener tracker) {
        partnerRegistrationViewModel.tracker = tracker;
    }

    /**
     * Stores the AppUtils in the field utils.
     */
    public static final void setAppUtils(final PartnerRegistrationViewModel partnerRegistrationViewModel, final AppUtils utils) {
        partnerRegistrationViewModel.utils = utils;
    }
}
