/*
 * Refreshes the app's status notifications in one pass. refreshNotifications builds a notification
 * object for network, apps, APK and, when the device is rooted, device state. It hands each one in
 * a fixed order to NotificationHelper.handleNotificationAction. The network notification gets only
 * the MitmDetector support flag and the ThreatAnalyzer network threats. The apps notification gets
 * the ThreatAnalyzer and PackageInspector themselves. The pass ends by rescheduling the weekly
 * summary through SummaryManager once privacy is accepted. Nothing past a log line happens until
 * AppUtils.isReadyForMain() is true.
 */
package app.notifications;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.velrino.zonealarm.mobilesecurity.Apps.PackageInspector;
import com.velrino.zonealarm.mobilesecurity.Notifications.ApkNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.AppsNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.DeviceNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.NetworkNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

import app.log.Logger;
import app.mitm.MitmDetector;
import app.navigation.AppUtils;
import app.root.RootChecker;
import app.threat.ThreatAnalyzer;

public final class NotificationUpdater {
    private final PackageInspector apkUtils;
    private final Context context;
    private final MitmDetector mitmManager;
    private final NotificationHelper notificationManager;
    private final AppUtils utils;
    private final RootChecker rootChecker;
    private final ThreatAnalyzer threatFactorUtils;
    private final SummaryManager summaryManager;
    private final SelmeLixManager selmeLixManager;

    public NotificationUpdater(Context context, AppUtils appUtils, RootChecker rootChecker,
                               ThreatAnalyzer threatFactorUtils, SummaryManager summaryManager, PackageInspector packageInspector,
                               SelmeLixManager selmeLixManager, NotificationHelper notificationHelper,
                               MitmDetector mitmDetector) {
        // Every dependency is checked for null before any field is assigned. A missing one throws
        // here, naming the parameter, instead of failing later inside refreshNotifications.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appUtils, "utils");
        Intrinsics.checkNotNullParameter(rootChecker, "rootChecker");
        Intrinsics.checkNotNullParameter(threatFactorUtils, "threatFactorUtils");
        Intrinsics.checkNotNullParameter(summaryManager, "summaryManager");
        Intrinsics.checkNotNullParameter(packageInspector, "apkUtils");
        Intrinsics.checkNotNullParameter(selmeLixManager, "selmeLixManager");
        Intrinsics.checkNotNullParameter(notificationHelper, "zaNotificationManager");
        Intrinsics.checkNotNullParameter(mitmDetector, "mitmManager");
        this.context = context;
        this.utils = appUtils;
        this.rootChecker = rootChecker;
        this.threatFactorUtils = threatFactorUtils;
        this.summaryManager = summaryManager;
        this.apkUtils = packageInspector;
        this.selmeLixManager = selmeLixManager;
        this.notificationManager = notificationHelper;
        this.mitmManager = mitmDetector;
    }

    public final void refreshNotifications() {
        // When this is false, the else branch leaves every notification and the summary schedule
        // untouched.
        if (this.utils.isReadyForMain()) {
            Logger.infoMessage("Update Notifications");
            this.notificationManager.handleNotificationAction(new NetworkNotification(this.context, this.mitmManager.isSupported(), this.threatFactorUtils.getNetworkThreats()));
            if (this.selmeLixManager.isOnpFeatureSupported()) {
                // A second NetworkNotification, built from SelmeLixManager instead of the MITM
                // flag and threat list, is sent only when isOnpFeatureSupported() is true. The
                // first one is sent either way.
                this.notificationManager.handleNotificationAction(new NetworkNotification(this.context, this.selmeLixManager));
            }
            this.notificationManager.handleNotificationAction(new AppsNotification(this.threatFactorUtils, this.apkUtils));
            this.notificationManager.handleNotificationAction(new ApkNotification());
            if (this.rootChecker.isRooted()) {
                // When isRooted() is false, no device notification action is sent in this pass.
                this.notificationManager.handleNotificationAction(new DeviceNotification(1));
            }
            if (this.utils.isPrivacyAccepted()) {
                // Passing store=false reschedules from getSummaryTime's result, which is the
                // stored time or its default, without writing a new time back to preferences. Each
                // refresh therefore re-enqueues the same weekly time rather than changing the
                // stored schedule.
                this.summaryManager.scheduleSummary(this.context, this.summaryManager.getSummaryTime(this.context), false);
            }
        } else {
            Logger.infoMessage("Update Notifications - not finished tutorial");
        }
    }
}
