/*
 * Base type for every notification kind. A subclass constructor decides action (send or remove)
 * and may set notificationId. create lets buildNotification run only when action is 2.
 * getEffectiveSeverity reports 1 unless the notification is being sent. BuiltNotification hands
 * the caller the builder together with the importance and channel id to use.
 */
package com.velrino.zonealarm.mobilesecurity.Notifications;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.log.Logger;
import registration.RegistrationHost;

public abstract class AppNotification {
    // 0 = unknown, 2 = send, 3 = remove
    protected int action;
    /**
     * Given by the subclass constructor; some subclasses pass -1 and assign the real id later, or
     * leave it at -1.
     */
    protected int notificationId;

    public AppNotification(int id) {
        action = 0;

        notificationId = id;
    }

    /**
     * Holds the builder with its importance and channel id. The context and registration host are
     * accepted by the constructor but not kept.
     */
    public static class BuiltNotification {
        private final String channelId;
        private final int importance;
        private final NotificationCompat.Builder builder;

        BuiltNotification(NotificationCompat.Builder builder, int importance, String channelId,
                          Context context, RegistrationHost registrationHost) {
            this.builder = builder;
            this.importance = importance;
            this.channelId = channelId;
        }

        public String getChannelId() {
            return channelId;
        }

        public int getImportance() {
            return importance;
        }

        public NotificationCompat.Builder getBuilder() {
            return builder;
        }
    }

    public int getAction() {
        return action;
    }

    public int getNotificationId() {
        return notificationId;
    }

    // 1 = no threat, 2 = low, 3 = high
    public int getEffectiveSeverity() {
        // For example, action 3 yields 1 whatever getSeverity returns, while action 2 yields the
        // subclass value, such as 3.
        return (action != 2) ? 1 : getSeverity();
    }

    protected abstract int getSeverity();

    @Nullable
    BuiltNotification create(@NonNull Context context, @NonNull RegistrationHost registrationHost) {
        // Action 0 means the constructor never reached a decision; both 0 and any value other than
        // 2 return null without building.
        if(action == 0){
            Logger.errorMessage("Notification action is unknown");
            return null;
        }
        else if(action != 2){
            Logger.errorMessage("Try sending network threat notification, but notification should not be sent");
            return null;
        }

        return buildNotification(context, registrationHost);
    }

    @Nullable
    protected abstract BuiltNotification buildNotification(@NonNull Context context, @NonNull RegistrationHost registrationHost);

    public abstract int[] getNotificationIds();

}
