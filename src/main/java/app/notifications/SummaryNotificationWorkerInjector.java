/*
 * Fills the task runner, summary manager and notification helper fields of an already built
 * SummaryNotificationWorker. Each method overwrites one field without any check, so the three
 * calls can run in any order.
 */
package app.notifications;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.Notifications.SummaryNotificationWorker;

import app.navigation.LicenseManager;

public final class SummaryNotificationWorkerInjector {
    public static void injectTaskRunner(SummaryNotificationWorker instance, LicenseManager taskRunner) {
        instance.taskRunner = taskRunner;
    }

    public static void injectSummaryManager(SummaryNotificationWorker instance, SummaryManager summaryManager) {
        instance.summaryManager = summaryManager;
    }

    public static void injectNotificationManager(SummaryNotificationWorker instance, NotificationHelper notificationHelper) {
        instance.notificationManager = notificationHelper;
    }
}
