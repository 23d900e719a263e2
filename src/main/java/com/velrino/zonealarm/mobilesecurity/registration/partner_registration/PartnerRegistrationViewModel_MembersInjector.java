/*
 * Sets the dependencies of a PartnerRegistrationViewModel by writing each one directly into a
 * field, with one static method per field. Each call overwrites what the field held, so calling a
 * setter twice keeps the later value.
 */
package com.velrino.zonealarm.mobilesecurity.registration.partner_registration;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.RegistrationHelper;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;

public final class PartnerRegistrationViewModel_MembersInjector {
    /**
     * The license manager goes into licenseUtils.
     */
    public static void injectLicenseUtils(PartnerRegistrationViewModel instance, LicenseManager licenseManager) {
        instance.licenseUtils = licenseManager;
    }

    public static void injectRegistrationManager(PartnerRegistrationViewModel instance, RegistrationHelper registrationHelper) {
        instance.registrationManager = registrationHelper;
    }

    public static void injectSharedPreferences(PartnerRegistrationViewModel instance, SharedPreferences prefs) {
        instance.sharedPreferences = prefs;
    }

    /**
     * The Callback is stored in the field named tracker, so code reading tracker gets this
     * callback.
     */
    public static void injectTracker(PartnerRegistrationViewModel instance, Callback callback) {
        instance.tracker = callback;
    }

    public static void injectUtils(PartnerRegistrationViewModel instance, AppUtils2 appUtils) {
        instance.utils = appUtils;
    }
}
