/*
 * Static field setters that inject ZaApplication's dependencies one at a time. Each method writes
 * its argument straight into one field of the given instance, with no null check and no guard
 * against a second call, which simply replaces the earlier value. Every field stays at its default
 * until its setter has run, so code reading these fields depends on the injection calls having
 * been made first. Several setters write fields whose names differ from the setter's.
 */
package app.navigation2;

import android.content.SharedPreferences;

import app.analytics.Analytics;
import app.events.EventDbHandler;
import app.registration.AnalyticsClient;
import app.launch.LaunchServices;
import app.log.LoggerAdapter;
import app.navigation.AppUtils;
import app.navigation.LicenseManager;
import app.navigation.PreferencesMigrator;
import app.sdkconfig.AlarmScheduler;
import com.velrino.zonealarm.mobilesecurity.Utils.ForegroundObserver;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;
import com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning.LinkScanningManager;
import registration.RegistrationHost;

public final class ZaApplicationInjector {
    public static void setEventDbHandler(ZaApplication instance, EventDbHandler eventDbHandler) {
        instance.eventDBHandler = eventDbHandler;
    }

    public static void setFlavorApi(ZaApplication instance, RegistrationHost flavorApi) {
        // Stored in the flavorable field.
        instance.flavorable = flavorApi;
    }

    public static void setForegroundObserver(ZaApplication instance, ForegroundObserver foregroundObserver) {
        instance.foregroundObserver = foregroundObserver;
    }

    public static void setInstallReferrerManager(ZaApplication instance, AnalyticsClient installReferrerManager) {
        // The AnalyticsClient goes into the installReferrerManager field.
        instance.installReferrerManager = installReferrerManager;
    }

    public static void setLaunchServices(ZaApplication instance, LaunchServices launchServices) {
        instance.launchServices = launchServices;
    }

    public static void setDeviceInfo(ZaApplication instance, AlarmScheduler deviceInfo) {
        // The AlarmScheduler goes into the licenseRestClientUsage field.
        instance.licenseRestClientUsage = deviceInfo;
    }

    public static void setLicenseUtils(ZaApplication instance, LicenseManager licenseUtils) {
        instance.licenseUtils = licenseUtils;
    }

    public static void setLinkScanner(ZaApplication instance, LinkScanningManager linkScannerManager) {
        instance.linkScanningManager = linkScannerManager;
    }

    public static void setPreferencesMigrator(ZaApplication instance, PreferencesMigrator migrations) {
        // Stored in the migrations field.
        instance.migrations = migrations;
    }

    public static void setAnalytics(ZaApplication instance, Analytics oneSignalApi) {
        // The Analytics instance goes into the oneSignalApi field.
        instance.oneSignalApi = oneSignalApi;
    }

    public static void setSharedLogCallback(ZaApplication instance, LoggerAdapter sharedLogCallback) {
        instance.sharedLogCallback = sharedLogCallback;
    }

    public static void setSharedPreferences(ZaApplication instance, SharedPreferences sharedPreferences) {
        // Stored in the sp field.
        instance.sp = sharedPreferences;
    }

    public static void setSelmeLixManager(ZaApplication instance, SelmeLixManager selmeLixManager) {
        instance.selmeLixManager = selmeLixManager;
    }

    public static void setUtils(ZaApplication instance, AppUtils utils) {
        // Stored in the utils field.
        instance.utils = utils;
    }
}
