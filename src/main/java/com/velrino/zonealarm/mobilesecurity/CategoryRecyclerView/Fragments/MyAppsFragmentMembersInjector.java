/*
 * Static setters, each assigning one dependency to the MyAppsFragment field of the same name,
 * which works because both classes share this package. Nothing checks for null or prevents a field
 * from being overwritten. MyAppsFragment reads these fields from view creation on, so they all
 * need to be set before its onCreateView runs.
 */
package com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments;

import com.velrino.zonealarm.mobilesecurity.Apps.AppPackageInspector;
import com.velrino.zonealarm.mobilesecurity.Apps.AppScanManager;
import com.velrino.zonealarm.mobilesecurity.Model.threatfactor.ThreatFactorUtils;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;
import com.velrino.zonealarm.mobilesecurity.wifi.ApkFileDatabase;

public final class MyAppsFragmentMembersInjector {

    public static void setAppManager(MyAppsFragment instance, AppPackageInspector appManager) {
        instance.appManager = appManager;
    }

    public static void setAppCounter(MyAppsFragment instance, AppScanManager appCounter) {
        instance.appCounter = appCounter;
    }

    /**
     * This object is later passed to UiHelper.showRemoveApkDialog when an APK card's remove button
     * is pressed.
     */
    public static void setUninstallHelper(MyAppsFragment instance, ApkFileDatabase uninstallHelper) {
        instance.uninstallHelper = uninstallHelper;
    }

    public static void setPermissionDialog(MyAppsFragment instance, PermissionDialogs permissionDialog) {
        instance.permissionDialog = permissionDialog;
    }

    /**
     * Supplies the records that buildCards turns into app cards.
     */
    public static void setThreatFactorUtils(MyAppsFragment instance, ThreatFactorUtils threatFactorUtils) {
        instance.threatFactorUtils = threatFactorUtils;
    }

    public static void setAnalytics(MyAppsFragment instance, Callback analytics) {
        instance.analytics = analytics;
    }

    /**
     * Receives the ApkNotification published after an APK is removed.
     */
    public static void setNotificationPublisher(MyAppsFragment instance, NotificationHelper notificationPublisher) {
        instance.notificationPublisher = notificationPublisher;
    }
}
