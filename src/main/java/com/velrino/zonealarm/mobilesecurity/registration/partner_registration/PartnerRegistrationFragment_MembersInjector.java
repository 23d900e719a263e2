/*
 * Writes each dependency of a PartnerRegistrationFragment straight into one of its fields, with
 * one static setter per dependency. The setters check nothing for null and need no call order.
 */
package com.velrino.zonealarm.mobilesecurity.registration.partner_registration;

import android.content.SharedPreferences;

import app.navigation.AppUtils;
import app.navigation.LicenseManager;

import net.ixrino.NetworkMonitor;

import state.StateListener;

public final class PartnerRegistrationFragment_MembersInjector {
    /**
     * Several fields are named differently from the types they receive (settingsProvider,
     * networkUtils, tracker, navigator), so trace a dependency by its field name.
     */
    public static void injectLicenseManager(PartnerRegistrationFragment instance, LicenseManager licenseManager) {
        instance.settingsProvider = licenseManager;
    }

    public static void injectNetworkMonitor(PartnerRegistrationFragment instance, NetworkMonitor networkMonitor) {
        instance.networkUtils = networkMonitor;
    }

    public static void injectSharedPreferences(PartnerRegistrationFragment instance, SharedPreferences prefs) {
        instance.sharedPreferences = prefs;
    }

    public static void injectStateListener(PartnerRegistrationFragment instance, StateListener stateListener) {
        instance.tracker = stateListener;
    }

    public static void injectAppUtils(PartnerRegistrationFragment instance, AppUtils appUtils) {
        instance.navigator = appUtils;
    }
}
