/*
 * Static setters give MainActivity its dependencies from outside the activity, one dependency per
 * method. No setter reads or changes any other state, so they can run in any order. Calling the
 * same setter again replaces the earlier value.
 */
package app.injection2;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;
import com.velrino.zonealarm.mobilesecurity.Apps.PackageInspector;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

import app.navigation.AppUtils;
import app.navigation.TestLogger;

import app.mitm.MitmDetector;
import app.threat.ThreatAnalyzer;

import registration.RegistrationHost;

import net.ixrino.NetworkMonitor;

import app.root.RootChecker;

import state.StateListener;

/**
 * Each setter assigns one activity field directly, with no null check.
 */
public final class MainActivityInjector {

    /**
     * The PackageInspector goes into the packageInspector field, not a field named after the
     * method.
     */
    public static void setAppList(MainActivity mainActivity, PackageInspector packageInspector) {
        mainActivity.packageInspector = packageInspector;
    }

    /**
     * Stores the RegistrationHost in registrationHost.
     */
    public static void setRegistrationHost(MainActivity mainActivity, RegistrationHost registrationHost) {
        mainActivity.registrationHost = registrationHost;
    }

    public static void setTestLogger(MainActivity mainActivity, TestLogger testLogger) {
        mainActivity.testLogger = testLogger;
    }

    public static void setMitmDetector(MainActivity mainActivity, MitmDetector mitmDetector) {
        mainActivity.mitmDetector = mitmDetector;
    }

    public static void setNetworkMonitor(MainActivity mainActivity, NetworkMonitor networkMonitor) {
        mainActivity.networkMonitor = networkMonitor;
    }

    public static void setRootChecker(MainActivity mainActivity, RootChecker rootChecker) {
        mainActivity.rootChecker = rootChecker;
    }

    /**
     * The preferences are stored in the sharedPreferences field.
     */
    public static void setPreferences(MainActivity mainActivity, SharedPreferences sharedPreferences) {
        mainActivity.sharedPreferences = sharedPreferences;
    }

    public static void setThreatAnalyzer(MainActivity mainActivity, ThreatAnalyzer threatAnalyzer) {
        mainActivity.threatAnalyzer = threatAnalyzer;
    }

    /**
     * The StateListener is kept in the field named tracker.
     */
    public static void setTracker(MainActivity mainActivity, StateListener stateListener) {
        mainActivity.tracker = stateListener;
    }

    public static void setSelmeLixManager(MainActivity mainActivity, SelmeLixManager selmeLixManager) {
        mainActivity.selmeLixManager = selmeLixManager;
    }

    public static void setAppUtils(MainActivity mainActivity, AppUtils appUtils) {
        mainActivity.appUtils = appUtils;
    }

    /**
     * The NotificationHelper is written to notificationHelper, whatever the setter's name says.
     */
    public static void setNotificationManager(MainActivity mainActivity, NotificationHelper notificationHelper) {
        mainActivity.notificationHelper = notificationHelper;
    }
}
