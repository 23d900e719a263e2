/*
 * Static setters that each store one dependency into a field of SdkStatusChangeReceiver,
 * independently of one another.
 */
package com.velrino.zonealarm.mobilesecurity.receivers;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.core.ThreatPopupHelper;
import com.gallarix.dagger.MembersInjector;

public final class SdkStatusChangeReceiverInjector implements MembersInjector<SdkStatusChangeReceiver> {

    public static void injectLicenseManager(SdkStatusChangeReceiver instance, LicenseManager licenseUtils) {
        // The LicenseManager goes into the field licenseUtils.
        instance.licenseUtils = licenseUtils;
    }

    public static void injectThreatDatabase(SdkStatusChangeReceiver instance, ThreatPopupHelper modelUtils) {
        // The ThreatPopupHelper passed to injectThreatDatabase is stored in the field modelUtils.
        instance.modelUtils = modelUtils;
    }

    public static void injectSharedPreferences(SdkStatusChangeReceiver instance, SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}
