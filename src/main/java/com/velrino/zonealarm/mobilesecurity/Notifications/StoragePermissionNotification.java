package com.velrino.zonealarm.mobilesecurity.Notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import app.log.Logger;
import gr.cosmote.mobilesecurity.R;
import policy.AppPolicy;
import registration.RegistrationHost;

/**
 * Asks for the storage permission that the file scan needs. Sent while AppPolicy reports the
 * permission missing and the finding is not muted, removed otherwise. Its tap opens the apps
 * screen, where the files are listed.
 */
public class StoragePermissionNotification extends AppNotification {

    public StoragePermissionNotification() {
        super(6);
        AppPolicy.ThreatStatus status = AppPolicy.getInstance().getStoragePermissionThreatStatus();
        if (status.getState() == 3 || status.getLevel() == 0) {
            action = 3;
            Logger.infoMessage("Remove storage permission notification");
        } else {
            action = 2;
            Logger.infoMessage("Storage permission notification has been sent");
        }
    }

    @Override
    protected BuiltNotification buildNotification(@NonNull Context context, @NonNull RegistrationHost registrationHost) {
        final Intent intent = NotificationHelper.createMainActivityIntent(context);
        intent.putExtra("open_fragment_from_notification", 20);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String contentText = context.getResources().getString(R.string.storage_permission_msg);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(context.getResources().getString(R.string.storage_permission_off))
                .setContentText(contentText)
                .setSmallIcon(R.drawable.notification_icon)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        return new BuiltNotification(builder, 2, "risk_id", context, registrationHost);
    }

    @Override
    public int[] getNotificationIds() {
        return new int[] { notificationId };
    }

    @Override
    protected int getSeverity() {
        return 2;
    }
}
