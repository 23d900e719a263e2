package app.license;

import android.content.SharedPreferences;

import app.navigation.LicenseManager;
import app.navigation.MaliciousAppPopupManager;
import app.receivers.SdkStatusReceiver;

/**
 * Writes the injected fields of an SdkStatusReceiver on each broadcast it receives.
 */
public final class LicenseStatusChecker_MembersInjector {
    public static void injectLicenseManager(SdkStatusReceiver instance, LicenseManager licenseUtils) {
        instance.licenseUtils = licenseUtils;
    }

    public static void injectSharedPreferences(SdkStatusReceiver instance, SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }

    public static void injectMaliciousAppPopupManager(SdkStatusReceiver instance, MaliciousAppPopupManager maliciousAppPopupManager) {
        instance.maliciousAppPopupManager = maliciousAppPopupManager;
    }
}
