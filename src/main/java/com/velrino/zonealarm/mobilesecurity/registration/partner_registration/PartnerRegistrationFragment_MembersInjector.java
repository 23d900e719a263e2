package com.velrino.zonealarm.mobilesecurity.registration.partner_registration;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.captive.CaptiveChecker;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;
import com.gallarix.dagger.MembersInjector;

public final class PartnerRegistrationFragment_MembersInjector implements MembersInjector<PartnerRegistrationFragment> {
    public static void injectLicenseUtils(PartnerRegistrationFragment instance, LicenseManager licenseManager) {
        instance.licenseUtils = licenseManager;
    }

    public static void injectEventLogger(PartnerRegistrationFragment instance, CaptiveChecker captiveChecker) {
        instance.eventLogger = captiveChecker;
    }

    public static void injectSharedPreferences(PartnerRegistrationFragment instance, SharedPreferences prefs) {
        instance.sharedPreferences = prefs;
    }

    public static void injectTracker(PartnerRegistrationFragment instance, Callback callback) {
        instance.tracker = callback;
    }

    public static void injectUtils(PartnerRegistrationFragment instance, AppUtils2 appUtils) {
        instance.utils = appUtils;
    }
}
