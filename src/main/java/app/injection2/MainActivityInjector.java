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
 * Each setter assigns one activity field directly, with no null check. The field set follows the
 * parameter type, not the setter name: setWebFilter stores the RootChecker and
 * setLicenseRepository the TestLogger.
 */
public final class MainActivityInjector {

    public static void setAppList(MainActivity mainActivity, PackageInspector packageInspector) {
        mainActivity.packageInspector = packageInspector;
    }

    /**
     * Stores the RegistrationHost, whatever the setter name says.
     */
    public static void setSettingsRepository(MainActivity mainActivity, RegistrationHost registrationHost) {
        mainActivity.registrationHost = registrationHost;
    }

    public static void setLicenseRepository(MainActivity mainActivity, TestLogger testLogger) {
        mainActivity.testLogger = testLogger;
    }

    /**
     * Stores the MitmDetector in mitmDetector.
     */
    public static void setReportRepository(MainActivity mainActivity, MitmDetector mitmDetector) {
        mainActivity.mitmDetector = mitmDetector;
    }

    /**
     * Stores the NetworkMonitor in networkMonitor.
     */
    public static void setScanRepository(MainActivity mainActivity, NetworkMonitor networkMonitor) {
        mainActivity.networkMonitor = networkMonitor;
    }

    public static void setWebFilter(MainActivity mainActivity, RootChecker rootChecker) {
        mainActivity.rootChecker = rootChecker;
    }

    public static void setPreferences(MainActivity mainActivity, SharedPreferences sharedPreferences) {
        mainActivity.sharedPreferences = sharedPreferences;
    }

    /**
     * Stores the ThreatAnalyzer in threatAnalyzer.
     */
    public static void setUpdateChecker(MainActivity mainActivity, ThreatAnalyzer threatAnalyzer) {
        mainActivity.threatAnalyzer = threatAnalyzer;
    }

    /**
     * tracker takes a StateListener. SplashActivityInjector and PrivacyPolicyFragmentInjector set
     * a field of the same name and type.
     */
    public static void setTracker(MainActivity mainActivity, StateListener stateListener) {
        mainActivity.tracker = stateListener;
    }

    public static void setSelmeLixManager(MainActivity mainActivity, SelmeLixManager selmeLixManager) {
        mainActivity.selmeLixManager = selmeLixManager;
    }

    /**
     * Stores the AppUtils in appUtils.
     */
    public static void setAccountRepository(MainActivity mainActivity, AppUtils appUtils) {
        mainActivity.appUtils = appUtils;
    }

    public static void setNotificationManager(MainActivity mainActivity, NotificationHelper notificationHelper) {
        mainActivity.notificationHelper = notificationHelper;
    }
}
