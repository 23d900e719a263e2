package com.gallarix.core.components.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.gallarix.core.R;
import com.gallarix.core.common.logging.Logger;
import com.gallarix.core.common.utils.INotificationHelperUtil;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.injection.DependencyInjector;
import com.gallarix.core.injection.listener.ListenerComponent;
import com.gallarix.core.injection.listener.ListenerModule;

import java.util.concurrent.TimeUnit;

/**
 * Snoozes the system notification whose title contains the VPN title formatted with this app's
 * name. It also snoozes this app's own notifications on the channels notificationHelper lists.
 */
@TargetApi(18)
public final class NotificationBlockListener extends NotificationListenerService {

    Utils utils;

    private String appName;
    private String vpnTitle;

    INotificationHelperUtil notificationHelper;
    private boolean componentCreated = false;

    private void handleNotification(StatusBarNotification sbn) {
        // snoozeNotification needs API 26, so below O nothing is snoozed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (shouldSnooze(sbn)) {
                Logger.info("We should snooze the notification - " + sbn);
                snoozeMatchingNotification(sbn);
            }
        }
    }

    private void loadAppName() {
        try {
            appName = utils.getAppName(getApplicationInfo());
            if (TextUtils.isEmpty(appName)) {
                appName = getString(R.string.app_name);
            }
        } catch (Exception e) {
            Logger.debug("Failed to get app name", e);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void snoozeMatchingNotification(StatusBarNotification statusBarNotification) {
        // Snoozes only when the title extra is a String. After one hour the notification comes
        // back and is checked again when it is reposted.
        String title = statusBarNotification.getNotification().extras.getString(Notification.EXTRA_TITLE);
        if (title != null) {
            long oneHourMillis = TimeUnit.MINUTES.toMillis(60);
            snoozeNotification(statusBarNotification.getKey(), oneHourMillis);
            Logger.debug(statusBarNotification.getPackageName(), ":", title, "snoozed");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before loadAppName, because utils is null until injected.
        ListenerComponent listenerComponent = getListenerComponent();
        listenerComponent.inject(this);
        loadAppName();
        // The platform's vpn_title_long string is formatted with appName. If loadAppName failed,
        // appName is still null here.
        int titleId = getResources().getIdentifier("vpn_title_long", "string", "android");
        vpnTitle = String.format(getString(titleId), appName);
    }

    @Override
    public void onListenerConnected() {
        Logger.info("NotificationBlockListener onListenerConnected");

        StatusBarNotification[] notifications = null;
        try {
            // Any Throwable leaves notifications null, and the scan of current notifications is
            // skipped.
            notifications = getActiveNotifications();
        } catch (Throwable t) {
        }

        if (notifications == null)
            return;

        // run over active notifications
        for (StatusBarNotification sbn : notifications) {
            handleNotification(sbn);
        }
    }

    @Override
    public void onListenerDisconnected() {
        Logger.info("NotificationBlockListener onListenerDisconnected");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (null == sbn)
            return;

        handleNotification(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        Logger.debug("NotificationBlockListener", "onNotificationRemoved", sbn);
    }

    private boolean isBlockedChannel(Notification notification, StatusBarNotification sbn) {
        // The SDK check comes first because getChannelId exists only from O. It matches only
        // notifications from this app's own package.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && getPackageName().equals(sbn.getPackageName())
                && notificationHelper.getNotificationChannelsToBlock().contains(notification.getChannelId());
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean shouldSnooze(StatusBarNotification sbn) {
        try {
            Logger.debug(sbn);
            Notification notification = sbn.getNotification();
            // Notifications from the "android" package are matched by title only. All others are
            // matched by channel only.
            if ("android".equals(sbn.getPackageName())) {
                if (notification.extras.containsKey(Notification.EXTRA_TITLE)) {
                    CharSequence text = (CharSequence) notification.extras.get(Notification.EXTRA_TITLE);
                    Logger.debug("notification text", text);
                    boolean result = isBlockedTitle(text);
                    if (result)
                        Logger.info("We need to remove notification: " + sbn);

                    return result;
                }
            } else if (isBlockedChannel(notification, sbn)) {
                return true;
            }
        } catch (Exception error) {
            Logger.info("Failed to call shouldSnoozeNotification", error);
        }
        return false;
    }

    private boolean isBlockedTitle(CharSequence notificationText) {

        // This is a substring match, so a longer title still matches. An empty title or an empty
        // vpnTitle never matches.
        if (!TextUtils.isEmpty(notificationText) && !TextUtils.isEmpty(vpnTitle)) {
            return notificationText.toString().contains(vpnTitle);
        } else {
            return false;
        }
    }

    protected ListenerComponent getListenerComponent() {
        // Throws on a second call. onCreate calls this once per service instance.
        if(componentCreated) {
            throw new RuntimeException("inject should be only done once");
        }

        componentCreated = true;

        return DependencyInjector.getCoreComponent().plus(new ListenerModule(this));
    }
}
