/*
 * Decides whether an app notification is sent and builds its content. A subclass sets action, and
 * createNotification calls buildContent only when action is 2, returning null otherwise. getResult
 * gives 1 unless action is 2, and then uses the subclass's getSendResult. PreparedNotification
 * holds the builder, channel id and priority, and may add a subscribe action when it is
 * constructed.
 */
package com.velrino.zonealarm.mobilesecurity.Notifications;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;

public abstract class BaseNotification {
    // 0: unknown, 1: do not send, 2: send, 3: remove
    protected int action = 0;
    /**
     * Set by the constructor; a subclass may overwrite it later, as WifiConnectionNotification
     * does from shared preferences.
     */
    protected int notificationId;

    protected abstract PreparedNotification buildContent(Context context, SubscriptionController subscriptionController);

    public abstract int[] getNotificationIds();

    protected abstract int getSendResult();

    public BaseNotification(int notificationId) {
        this.notificationId = notificationId;
    }

    PreparedNotification createNotification(Context context, SubscriptionController subscriptionController) {
        // Any value other than 0 or 2, including 3, ends in null, so callers must check the result
        // before using it.
        int action = this.action;
        if (action == 0) {
            AppLogger.error("Notification action is unknown");
            return null;
        } else if (action != 2) {
            AppLogger.error("Try sending network threat notification, but notification should not be sent");
            return null;
        } else {
            return buildContent(context, subscriptionController);
        }
    }

    public int getNotificationId() {
        return this.notificationId;
    }

    public int getAction() {
        return this.action;
    }

    public int getResult() {
        // With action 1 or 3 the result is 1, and the subclass is not consulted.
        if (this.action != 2) {
            return 1;
        }
        return getSendResult();
    }

    static class PreparedNotification {
        private final NotificationCompat.Builder builder;
        private final String channelId;
        private final int priority;

        PreparedNotification(NotificationCompat.Builder builder, int priority, String channelId, Context context, SubscriptionController subscriptionController) {
            this.builder = builder;
            this.channelId = channelId;
            this.priority = priority;
            // The subscribe action is added during construction, so it is already on the builder
            // when the caller gets this object.
            addSubscribeActionIfNeeded(builder, context, subscriptionController);
        }

        static void addSubscribeActionIfNeeded(NotificationCompat.Builder builder, Context context, SubscriptionController subscriptionController) {
            // Casts the application context to ZaApplication, so any other application class
            // throws ClassCastException here. A missing tutorial flag reads as true, which skips
            // the subscribe action.
            if (((ZaApplication) context.getApplicationContext()).protectionManager.getDeviceStatus() == 1 && !context.getSharedPreferences(PrefKeys.appName, 0).getBoolean(PrefKeys.shouldShowTutorial, true)) {
                subscriptionController.addSubscribeAction(context, builder);
            }
        }

        public String getChannelId() {
            return this.channelId;
        }

        public int getPriority() {
            return this.priority;
        }

        public NotificationCompat.Builder getBuilder() {
            return this.builder;
        }
    }
}
