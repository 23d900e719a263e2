/*
 * Fills a SettingsFragment's dependencies by assigning each argument straight to one of its
 * fields, with one static method per field. Those fields must therefore be public to be reachable
 * from this package. Nothing is checked or kept here: a null is stored as given, a repeated call
 * overwrites the field, and the calls may run in any order.
 */
package app.injection;

import android.content.SharedPreferences;

import app.mitm.MitmDetector;
import app.navigation.AppUtils;
import app.navigation.LicenseManager;
import app.notifications.SummaryManager;
import app.threat.ThreatAnalyzer;

import background.scan.BackgroundScanScheduler;

import com.velrino.zonealarm.mobilesecurity.Apps.PackageInspector;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.fragments.SettingsFragment;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

import state.StateListener;

public final class SettingsFragmentInjector {
    /**
     * The SharedPreferences are stored in sp. Several fields below also carry names unlike their
     * setters, so match each setter to its field by the assignment, not by the method name.
     */
    public static void setPreferences(SettingsFragment settingsFragment, SharedPreferences sharedPreferences) {
        settingsFragment.sp = sharedPreferences;
    }

    public static void setMitmDetector(SettingsFragment settingsFragment, MitmDetector mitmDetector) {
        settingsFragment.mitmDetector = mitmDetector;
    }

    /**
     * Despite the setter's name, the value is a LicenseManager, and it is written to licenseUtils.
     */
    public static void setSubscriptionStore(SettingsFragment settingsFragment, LicenseManager licenseManager) {
        settingsFragment.licenseUtils = licenseManager;
    }

    /**
     * The BackgroundScanScheduler is kept in backgroundScanAlarmManager, and the PackageInspector
     * below is kept in appManager.
     */
    public static void setBackgroundScanScheduler(SettingsFragment settingsFragment, BackgroundScanScheduler backgroundScanScheduler) {
        settingsFragment.backgroundScanAlarmManager = backgroundScanScheduler;
    }

    public static void setPackageInspector(SettingsFragment settingsFragment, PackageInspector packageInspector) {
        settingsFragment.appManager = packageInspector;
    }

    public static void setAppUtils(SettingsFragment settingsFragment, AppUtils appUtils) {
        settingsFragment.utils = appUtils;
    }

    public static void setSummaryManager(SettingsFragment settingsFragment, SummaryManager summaryManager) {
        settingsFragment.summaryManager = summaryManager;
    }

    public static void setStateListener(SettingsFragment settingsFragment, StateListener stateListener) {
        settingsFragment.tracker = stateListener;
    }

    public static void setThreatAnalyzer(SettingsFragment settingsFragment, ThreatAnalyzer threatAnalyzer) {
        settingsFragment.threatAnalyzer = threatAnalyzer;
    }

    /**
     * The NotificationHelper is stored as zaNotificationManager.
     */
    public static void setNotificationHelper(SettingsFragment settingsFragment, NotificationHelper notificationHelper) {
        settingsFragment.zaNotificationManager = notificationHelper;
    }

    public static void setSelmeLixManager(SettingsFragment settingsFragment, SelmeLixManager selmeLixManager) {
        settingsFragment.selmeLixManager = selmeLixManager;
    }
}
