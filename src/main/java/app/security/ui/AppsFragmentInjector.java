/*
 * Static setters that assign each collaborator of a MyAppsFragment straight into its
 * package-private fields, one method per field. Nothing is checked, so a null argument leaves that
 * field null. These must run before the fragment reads the fields in buildCards, launchAppAction
 * or onActivityResult.
 */
package app.security.ui;

import com.velrino.zonealarm.mobilesecurity.Apps.AppScanner;
import com.velrino.zonealarm.mobilesecurity.Apps.PackageInspector;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;

import app.threat.ThreatAnalyzer;

import app.database.DatabaseHelper;

public final class AppsFragmentInjector {
    public static void injectAppStatusChecker(MyAppsFragment fragment, PackageInspector appStatusChecker) {
        fragment.appStatusChecker = appStatusChecker;
    }

    public static void injectAppStats(MyAppsFragment fragment, AppScanner appStats) {
        fragment.appStats = appStats;
    }

    /**
     * The DatabaseHelper lands in uninstallHelper, which MyAppsFragment hands to the remove-APK
     * dialog.
     */
    public static void injectUninstallHelper(MyAppsFragment fragment, DatabaseHelper uninstallHelper) {
        fragment.uninstallHelper = uninstallHelper;
    }

    public static void injectThreatAnalyzer(MyAppsFragment fragment, ThreatAnalyzer threatAnalyzer) {
        fragment.threatAnalyzer = threatAnalyzer;
    }

    public static void injectNotificationManager(MyAppsFragment fragment, NotificationHelper notificationManager) {
        fragment.notificationManager = notificationManager;
    }
}
