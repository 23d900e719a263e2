/*
 * Static setters that place each of BootReceiver's dependencies into its package-visible field.
 * Each method writes one field and nothing else, so they can be called in any order, and a field
 * stays unset until its method runs.
 */
package com.velrino.zonealarm.mobilesecurity.receivers;

import com.velrino.zonealarm.mobilesecurity.Apps.AppPackageInspector;
import com.velrino.zonealarm.mobilesecurity.Apps.AppScanManager;
import com.velrino.zonealarm.mobilesecurity.Model.threatfactor.ThreatFactorUtils;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.installreferrer.InstallReferrerManager;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;
import com.gallarix.dagger.MembersInjector;

public final class BootReceiverInjector implements MembersInjector<BootReceiver> {

    public static void injectAppScanner(BootReceiver instance, AppPackageInspector appScanner) {
        // The AppPackageInspector is stored in the field named appScanner.
        instance.appScanner = appScanner;
    }

    public static void injectFileScanner(BootReceiver instance, AppScanManager fileScanner) {
        // The AppScanManager is stored in the field named fileScanner.
        instance.fileScanner = fileScanner;
    }

    public static void injectInstallReferrerManager(BootReceiver instance, InstallReferrerManager installReferrerManager) {
        instance.installReferrerManager = installReferrerManager;
    }

    public static void injectThreatFactorUtils(BootReceiver instance, ThreatFactorUtils threatFactorUtils) {
        instance.threatFactorUtils = threatFactorUtils;
    }

    public static void injectSelmeLixManager(BootReceiver instance, SelmeLixManager selmeLixManager) {
        instance.selmeLixManager = selmeLixManager;
    }

    public static void injectNotificationManager(BootReceiver instance, NotificationHelper notificationManager) {
        // The NotificationHelper goes into the field named notificationManager.
        instance.notificationManager = notificationManager;
    }
}
