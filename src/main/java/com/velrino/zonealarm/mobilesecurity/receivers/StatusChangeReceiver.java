/*
 * Reacts to a status-change broadcast by refreshing stored app alerts, the status record and two
 * notifications. onReceive injects dependencies, logs whether the app is in the foreground, and
 * then runs refresh on a new thread under goAsync, calling finish once refresh returns.
 */
package com.velrino.zonealarm.mobilesecurity.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.Logger;
import app.navigation.MaliciousAppPopupManager;
import app.threat.ThreatAnalyzer;

import com.velrino.zonealarm.mobilesecurity.Apps.PackageInspector;
import com.velrino.zonealarm.mobilesecurity.Notifications.AppsNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.DeviceNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.Utils.ForegroundObserver;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;

import registration.RegistrationHost;

import app.events.EventDbHandler;

public class StatusChangeReceiver extends BroadcastReceiver {

    EventDbHandler eventDbHandler;

    RegistrationHost registrationHost;

    ForegroundObserver foregroundObserver;

    MaliciousAppPopupManager alertStore;

    ThreatAnalyzer installedApps;

    PackageInspector appsManager;

    NotificationHelper notifications;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context returns before injection, since the application component comes from the
        // context.
        if (context == null) {
            Logger
                    .errorMessage("context is null for " + StatusChangeReceiver.class.getSimpleName());
            return;
        }
        final ZaApplication application = (ZaApplication) context.getApplicationContext();
        application.getZaComponent().inject(this);

        // This log reads foregroundObserver, so it must stay after inject.
        Logger.infoMessage("StatusChangeReceiver received (foreground = " + foregroundObserver.isInForeground() + ")");
        // The library's risks are read from its database, which refuses the main thread.
        PendingResult pendingResult = goAsync();
        new Thread(() -> {
            refresh();
            pendingResult.finish();
        }).start();
    }

    /**
     * Updates stored apps only while the app is in the background, then always records status 1
     * and posts the device notification before the apps notification.
     */
    private void refresh() {
        if (foregroundObserver.isInBackground())
            alertStore.updateStoredApps(1, "StatusChangeReceiver");
        eventDbHandler.recordStatus(1);
        notifications.handleNotificationAction(new DeviceNotification(1));
        notifications.handleNotificationAction(new AppsNotification(installedApps, appsManager));
    }
}
