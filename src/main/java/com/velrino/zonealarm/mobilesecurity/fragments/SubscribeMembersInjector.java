/*
 * Static setters, each writing one dependency straight into a field of a SubscribeFragment. Each
 * is a single assignment that stores the reference as given.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.Notifications.SummaryManager;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.installreferrer.InstallReferrerManager;
import com.velrino.zonealarm.mobilesecurity.services.foreground.ForegroundServiceStarter;

public final class SubscribeMembersInjector {
    public static void injectForegroundServiceManager(SubscribeFragment instance,
            ForegroundServiceStarter foregroundServiceManager) {
        // Fills foregroundServiceManager with a ForegroundServiceStarter.
        instance.foregroundServiceManager = foregroundServiceManager;
    }

    public static void injectInstallReferrerManager(SubscribeFragment instance,
            InstallReferrerManager installReferrerManager) {
        instance.installReferrerManager = installReferrerManager;
    }

    /**
     * Fills licenseUtils with a LicenseManager.
     */
    public static void injectLicenseUtils(SubscribeFragment instance, LicenseManager licenseUtils) {
        instance.licenseUtils = licenseUtils;
    }

    public static void injectSummaryManager(SubscribeFragment instance, SummaryManager summaryManager) {
        instance.summaryManager = summaryManager;
    }

    public static void injectNotificationHelper(SubscribeFragment instance, NotificationHelper notificationHelper) {
        // The NotificationHelper lands in the field zaNotificationManager, not a field named after
        // the method.
        instance.zaNotificationManager = notificationHelper;
    }
}
