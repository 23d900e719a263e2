/*
 * Static setters, each placing one dependency into a matching field of a SettingsFragment, so its
 * collaborators are supplied from outside rather than through a constructor. Each method does a
 * single assignment and stores the reference as given, null included, and calling one twice keeps
 * the last value. Several method names differ from the field they fill, so trace a dependency by
 * its field name.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.Apps.AppPackageInspector;
import com.velrino.zonealarm.mobilesecurity.Model.threatfactor.ThreatFactorUtils;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.Notifications.SummaryManager;
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs;
import com.velrino.zonealarm.mobilesecurity.lacoon.mitm.MitmController;
import com.velrino.zonealarm.mobilesecurity.services.BackgroundScanAlarmManager;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

public final class SettingsMembersInjector {
    /**
     * Fills apkUtils, not a field named after the method.
     */
    public static void injectAppsHelper(SettingsFragment instance, AppPackageInspector apkUtils) {
        instance.apkUtils = apkUtils;
    }

    /**
     * Fills backgroundScanAlarmManager, although the method name speaks of a service controller.
     */
    public static void injectServiceController(SettingsFragment instance,
            BackgroundScanAlarmManager backgroundScanAlarmManager) {
        instance.backgroundScanAlarmManager = backgroundScanAlarmManager;
    }

    /**
     * Fills sessionManager with a SubscriptionController instance.
     */
    public static void injectSessionManager(SettingsFragment instance, SubscriptionController sessionManager) {
        instance.sessionManager = sessionManager;
    }

    public static void injectLicenseUtils(SettingsFragment instance, LicenseManager licenseUtils) {
        instance.licenseUtils = licenseUtils;
    }

    public static void injectMitmManager(SettingsFragment instance, MitmController mitmManager) {
        instance.mitmManager = mitmManager;
    }

    /**
     * Fills permissionUtils with a PermissionDialogs instance.
     */
    public static void injectPermissionUtils(SettingsFragment instance, PermissionDialogs permissionUtils) {
        instance.permissionUtils = permissionUtils;
    }

    public static void injectSharedPreferences(SettingsFragment instance, SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }

    public static void injectSummaryManager(SettingsFragment instance, SummaryManager summaryManager) {
        instance.summaryManager = summaryManager;
    }

    public static void injectThreatFactorUtils(SettingsFragment instance, ThreatFactorUtils threatFactorUtils) {
        instance.threatFactorUtils = threatFactorUtils;
    }

    /**
     * The tracker is typed as the tracking Callback interface and lands in the field tracker.
     */
    public static void injectTracker(SettingsFragment instance, Callback tracker) {
        instance.tracker = tracker;
    }

    public static void injectSelmeLixManager(SettingsFragment instance, SelmeLixManager selmeLixManager) {
        instance.selmeLixManager = selmeLixManager;
    }

    /**
     * Fills the field utils with an AppUtils2 instance.
     */
    public static void injectUtils(SettingsFragment instance, AppUtils2 utils) {
        instance.utils = utils;
    }

    public static void injectNotificationHelper(SettingsFragment instance, NotificationHelper notificationHelper) {
        instance.notificationHelper = notificationHelper;
    }
}
