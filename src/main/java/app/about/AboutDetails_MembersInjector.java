package app.about;

import app.navigation.AppUtils;
import app.navigation.LicenseManager;
import app.scanner.SdkManager;
import c5.BaseUrlStore;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

/**
 * Writes the injected fields of an existing AboutViewModel; its init block reads them, so this runs
 * from there.
 */
public final class AboutDetails_MembersInjector {
    public static void injectAppUtils(AboutViewModel instance, AppUtils utils) {
        instance.utils = utils;
    }

    public static void injectLicenseManager(AboutViewModel instance, LicenseManager licenseUtils) {
        instance.licenseUtils = licenseUtils;
    }

    public static void injectSelmeLixManager(AboutViewModel instance, SelmeLixManager selmeLixManager) {
        instance.selmeLixManager = selmeLixManager;
    }

    public static void injectSdkManager(AboutViewModel instance, SdkManager sdkClientWrapper) {
        instance.sdkClientWrapper = sdkClientWrapper;
    }

    public static void injectBaseUrlStore(AboutViewModel instance, BaseUrlStore zaUrlUtils) {
        instance.zaUrlUtils = zaUrlUtils;
    }
}
