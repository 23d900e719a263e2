/*
 * Wires a MainScreenFragment's collaborators into it by assigning each argument straight to one of
 * the fragment's fields, with one static method per field. This class sits in another package, so
 * each of those fields must be public for the assignments to compile. The methods keep no state,
 * return nothing and check nothing. A null argument is stored as null, and a second call to the
 * same setter replaces the earlier value. No setter depends on another, so they may run in any
 * order.
 */
package app.injection;

import android.content.SharedPreferences;

import app.launch.LaunchServices;
import app.mitm.MitmDetector;
import app.navigation.AppUtils;
import app.navigation.LicenseManager;
import app.registration.RegistrationPrefs;
import app.scanner.DeviceSettingsScanner;
import app.scanner.SdkManager;
import app.threat.ThreatAnalyzer;

import com.velrino.zonealarm.mobilesecurity.Apps.AppScanner;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.fragments.MainScreenFragment;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

import app.events.EventDbHandler;

import net.ixrino.NetworkMonitor;

import app.root.RootChecker;

import state.StateListener;

public final class MainScreenFragmentInjector {
    public static void setPreferences(MainScreenFragment mainScreenFragment, SharedPreferences sharedPreferences) {
        mainScreenFragment.preferences = sharedPreferences;
    }

    /**
     * The NetworkMonitor lands in networkUtils, so the fragment finds it under that field name,
     * not under the setter's.
     */
    public static void setNetworkMonitor(MainScreenFragment mainScreenFragment, NetworkMonitor networkMonitor) {
        mainScreenFragment.networkUtils = networkMonitor;
    }

    public static void setAppUtils(MainScreenFragment mainScreenFragment, AppUtils appUtils) {
        mainScreenFragment.utils = appUtils;
    }

    public static void setSdkManager(MainScreenFragment mainScreenFragment, SdkManager sdkManager) {
        mainScreenFragment.sdkClientWrapper = sdkManager;
    }

    public static void setEventDbHandler(MainScreenFragment mainScreenFragment, EventDbHandler eventDbHandler) {
        mainScreenFragment.eventDbHandler = eventDbHandler;
    }

    /**
     * Despite the setter's name, the value is a LicenseManager, and the field written is
     * settingsHelper.
     */
    public static void setSubscriptionStore(MainScreenFragment mainScreenFragment, LicenseManager licenseManager) {
        mainScreenFragment.settingsHelper = licenseManager;
    }

    /**
     * ThreatAnalyzer goes into threatFactorUtils, and DeviceSettingsScanner further down goes into
     * deviceSettingsChecker. Renaming either field means changing these assignments too.
     */
    public static void setThreatAnalyzer(MainScreenFragment mainScreenFragment, ThreatAnalyzer threatAnalyzer) {
        mainScreenFragment.threatFactorUtils = threatAnalyzer;
    }

    public static void setMitmDetector(MainScreenFragment mainScreenFragment, MitmDetector mitmDetector) {
        mainScreenFragment.mitmManager = mitmDetector;
    }

    public static void setRootChecker(MainScreenFragment mainScreenFragment, RootChecker rootChecker) {
        mainScreenFragment.rootChecker = rootChecker;
    }

    public static void setNotificationHelper(MainScreenFragment mainScreenFragment, NotificationHelper notificationHelper) {
        mainScreenFragment.notificationHandler = notificationHelper;
    }

    /**
     * The LaunchServices instance is stored as scanStarter, and the StateListener below is stored
     * as tracker.
     */
    public static void setLaunchServices(MainScreenFragment mainScreenFragment, LaunchServices launchServices) {
        mainScreenFragment.scanStarter = launchServices;
    }

    public static void setDeviceSettingsScanner(MainScreenFragment mainScreenFragment, DeviceSettingsScanner deviceSettingsScanner) {
        mainScreenFragment.deviceSettingsChecker = deviceSettingsScanner;
    }

    public static void setStateListener(MainScreenFragment mainScreenFragment, StateListener stateListener) {
        mainScreenFragment.tracker = stateListener;
    }

    public static void setSelmeLixManager(MainScreenFragment mainScreenFragment, SelmeLixManager selmeLixManager) {
        mainScreenFragment.selmeLixManager = selmeLixManager;
    }

    public static void setRegistrationPrefs(MainScreenFragment mainScreenFragment, RegistrationPrefs registrationPrefs) {
        // Stores the RegistrationPrefs in registrationPrefs.
        mainScreenFragment.registrationPrefs = registrationPrefs;
    }

    /**
     * The AppScanner is stored as appThreatManager; like every setter here, it simply overwrites
     * whatever the field held.
     */
    public static void setAppScanner(MainScreenFragment mainScreenFragment, AppScanner appScanner) {
        mainScreenFragment.appThreatManager = appScanner;
    }
}
