/*
 * Hides the system's VPN notification once a title to look for has been set. On connection it
 * scans notifications already showing, and afterwards it checks each newly posted one; a
 * notification from the "android" package whose title contains the stored text is snoozed for 60
 * minutes on API 26 and up. The stored title is static and guarded by the class lock, so a value
 * set from elsewhere is seen by the listener callbacks; while it is null nothing matches.
 */
package app.vpn;

import android.annotation.TargetApi;
import android.app.Notification;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.velrino.urlrsdk.UrlReputationSdk;

import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class VpnNotificationListener extends NotificationListenerService {
    /**
     * Shared by all instances; null disables matching.
     */
    private static String vpnTitle;

    // A system ("android") notification whose title contains the configured VPN title.
    static boolean isVpnNotification(StatusBarNotification sbn) {
        synchronized (VpnNotificationListener.class) {
            if (vpnTitle == null) {
                return false;
            }
            if (sbn.getPackageName().equals("android")) {
                Notification notification = sbn.getNotification();
                // Uses contains rather than equals, so a system title with extra text around the
                // stored one also matches.
                if (notification.extras.containsKey("android.title")) {
                    CharSequence title = (CharSequence) notification.extras.get("android.title");
                    return title != null && title.toString().contains(vpnTitle);
                }
            }
            return false;
        }
    }

    public static void setVpnTitle(String title) {
        synchronized (VpnNotificationListener.class) {
            vpnTitle = title;
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void snoozeVpnNotification(StatusBarNotification sbn) {
        // Bundle.getString returns null when the title is stored as a non-String CharSequence, so
        // such a notification can match above yet return here without being snoozed.
        String title = sbn.getNotification().extras.getString("android.title");
        if (title == null) {
            return;
        }
        // 60 minutes converts to 3,600,000 ms.
        snoozeNotification(sbn.getKey(), TimeUnit.MINUTES.toMillis(60L));
        UrlReputationSdk.LogD("NotificationListener", sbn.getPackageName() + ": " + title + ", snoozed");
    }

    @Override
    public void onListenerConnected() {
        StatusBarNotification[] notifications;
        UrlReputationSdk.LogD("NotificationListener", "onListenerConnected");
        // Any failure while fetching is treated the same as having no notifications to scan.
        try {
            notifications = getActiveNotifications();
        } catch (Throwable ignored) {
            notifications = null;
        }
        if (notifications == null) {
            return;
        }
        for (StatusBarNotification sbn : notifications) {
            if (isVpnNotification(sbn)) {
                UrlReputationSdk.LogD("NotificationListener", "found VPN notification");
                // SDK_INT above N_MR1 (25) means API 26 and up, where snoozeNotification exists.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    snoozeVpnNotification(sbn);
                }
            }
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // A null notification is ignored rather than passed to the matcher.
        if (sbn == null) {
            return;
        }
        if (isVpnNotification(sbn)) {
            UrlReputationSdk.LogD("NotificationListener", "found VPN notification");
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                snoozeVpnNotification(sbn);
            }
        }
    }
}
