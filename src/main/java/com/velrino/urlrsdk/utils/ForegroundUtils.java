/*
 * Puts a Service into the foreground with one ongoing notification, reusing one that is already
 * shown when possible. The notification id and channel id are static fields shared by all callers,
 * so setNotificationConfig must run before startForeground for new values to apply. Both
 * startForeground and stopForeground return at once below Android O.
 */
package com.velrino.urlrsdk.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import app.security.resources.ThreatStringIds;
import com.velrino.urlrsdk.UrlReputationSdk;

public class ForegroundUtils {
    /**
     * Ids used by every startForeground call; setNotificationConfig overwrites both.
     */
    private static String channelId = "ForegroundUtils";
    private static int notificationId = 1;

    /**
     * Looks for an active notification from this package with the given id; any exception gives
     * null, so the caller builds a new notification.
     */
    private static Notification findExistingNotification(Context context, NotificationManager manager, int id) {
        try {
            String packageName = context.getPackageName();
            StatusBarNotification[] list = manager.getActiveNotifications();
            for (StatusBarNotification sbn : list) {
                String name = sbn.getPackageName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (name.equals(packageName) && (sbn.getId() == id)) {
                    return sbn.getNotification();
                }
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

    public static void setNotificationConfig(int id, String notificationChannelId) {
        notificationId = id;
        channelId = notificationChannelId;
    }

    public static void startForeground(Service service) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        Context context = service.getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null == manager) {
            return;
        }

        // On Android O and later a notification needs an existing channel, so the channel is
        // created on first use with low importance.
        if (null == manager.getNotificationChannel(channelId)) {
            NotificationChannel channel = new NotificationChannel(channelId, "ONP", NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);
        }

        // Reusing the notification already posted under notificationId keeps its content instead
        // of rebuilding it.
        Notification notification = findExistingNotification(context, manager, notificationId);
        if (null == notification) {
            UrlReputationSdk.LogD("ForegroundUtils", "startForeground: create new notification");
            // Secret visibility hides it on the lock screen; setWhen(0) gives it a fixed
            // timestamp.
            Notification.Builder builder = new Notification.Builder(service, channelId)
                    .setVisibility(Notification.VISIBILITY_SECRET)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setOngoing(true)
                    .setWhen(0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On Android S and later this asks the system to show the notification at once
                // instead of deferring it.
                builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
            }

            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (null != applicationInfo) {
                // Content text is the resource format string filled with the app's label; without
                // ApplicationInfo no text or small icon is set.
                builder.setContentText(String.format(context.getString(ThreatStringIds.onp_is_on),
                        applicationInfo.loadLabel(context.getPackageManager())));
                builder.setSmallIcon(android.R.drawable.ic_lock_idle_lock);
            }
            notification = builder.build();
        } else {
            UrlReputationSdk.LogD("ForegroundUtils", "startForeground: reusing notification");
        }
        // Failure to enter the foreground is logged, not thrown.
        try {
            // Android 14 and later require a foreground service type; the special-use type is
            // passed here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                service.startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            } else {
                service.startForeground(notificationId, notification);
            }
            UrlReputationSdk.LogD("ForegroundUtils", "startForeground: <" + notificationId + "> <" + channelId + ">");
        } catch (Throwable t) {
            UrlReputationSdk.LogE("ForegroundUtils", "startForeground: <" + notificationId + "> <" + channelId + ">: " + t);
        }
    }

    public static void stopForeground(Service service) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        try {
            // STOP_FOREGROUND_REMOVE also takes the notification down; errors are ignored.
            service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
        } catch (Throwable ignore) {
        }
    }
}
