/*
 * Static setters that fill the seven package-private dependency fields of an
 * AppInstallationChangeReceiver. They are called during the component's inject(this) in onReceive,
 * before any field is used, and each one only assigns its argument.
 */
package com.velrino.zonealarm.mobilesecurity.receivers;

import com.velrino.zonealarm.mobilesecurity.Events.db.AppEventDB;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.Apps.PackageInspector;

import app.navigation.LicenseManager;
import app.navigation.MaliciousAppPopupManager;
import app.threat.ThreatAnalyzer;

import app.events.EventDbHandler;

public final class AppInstallationChangeReceiverInjector {

    public static void injectAppsManager(AppInstallationChangeReceiver receiver, PackageInspector value) {
        receiver.appsManager = value;
    }

    public static void injectAppEventDb(AppInstallationChangeReceiver receiver, AppEventDB value) {
        receiver.appEventDb = value;
    }

    /**
     * The EventDbHandler is stored as installTracker, which records each new and updated package.
     */
    public static void injectInstallTracker(AppInstallationChangeReceiver receiver, EventDbHandler value) {
        receiver.installTracker = value;
    }

    public static void injectLicenseManager(AppInstallationChangeReceiver receiver, LicenseManager value) {
        receiver.licenseManager = value;
    }

    public static void injectAlertStore(AppInstallationChangeReceiver receiver, MaliciousAppPopupManager value) {
        receiver.alertStore = value;
    }

    /**
     * The ThreatAnalyzer is stored as installedApps; it supplies the malware list and feeds the
     * apps notification.
     */
    public static void injectInstalledApps(AppInstallationChangeReceiver receiver, ThreatAnalyzer value) {
        receiver.installedApps = value;
    }

    public static void injectNotifications(AppInstallationChangeReceiver receiver, NotificationHelper value) {
        receiver.notifications = value;
    }
}
