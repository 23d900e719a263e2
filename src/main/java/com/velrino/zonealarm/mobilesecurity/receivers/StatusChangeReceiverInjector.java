/*
 * Static setters that fill the package-private dependency fields of a StatusChangeReceiver, one
 * per field; each only assigns its argument. They are called during inject(this) in onReceive,
 * which must come before refresh or the foreground log reads any of these fields.
 */
package com.velrino.zonealarm.mobilesecurity.receivers;

import com.velrino.zonealarm.mobilesecurity.Apps.PackageInspector;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.Utils.ForegroundObserver;

import app.navigation.MaliciousAppPopupManager;
import app.threat.ThreatAnalyzer;

import registration.RegistrationHost;

import app.events.EventDbHandler;

public final class StatusChangeReceiverInjector {

    public static void injectAppsManager(StatusChangeReceiver receiver, PackageInspector appsManager) {
        receiver.appsManager = appsManager;
    }

    public static void injectEventDbHandler(StatusChangeReceiver receiver, EventDbHandler eventDbHandler) {
        receiver.eventDbHandler = eventDbHandler;
    }

    public static void injectRegistrationHost(StatusChangeReceiver receiver, RegistrationHost registrationHost) {
        receiver.registrationHost = registrationHost;
    }

    /**
     * The foreground observer chooses whether refresh updates stored apps and supplies the state
     * logged on receipt.
     */
    public static void injectForegroundObserver(StatusChangeReceiver receiver, ForegroundObserver foregroundObserver) {
        receiver.foregroundObserver = foregroundObserver;
    }

    /**
     * The popup manager set here is the one refresh calls to update stored apps while the app is
     * in the background.
     */
    public static void injectAlertStore(StatusChangeReceiver receiver, MaliciousAppPopupManager alertStore) {
        receiver.alertStore = alertStore;
    }

    public static void injectInstalledApps(StatusChangeReceiver receiver, ThreatAnalyzer installedApps) {
        receiver.installedApps = installedApps;
    }

    public static void injectNotifications(StatusChangeReceiver receiver, NotificationHelper notifications) {
        receiver.notifications = notifications;
    }
}
