/*
 * Builds the weekly summary notification with the fixed id 12. The constructor sets action to 2,
 * so the base class always calls buildContent. The content is a title, a message shown in big-text
 * style, and a more-details action that opens the main activity with extra 40, on channel info_id.
 */
package com.velrino.zonealarm.mobilesecurity.Notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;

import gr.cosmote.mobilesecurity.R;

public class WeeklySummaryNotification extends BaseNotification {
    public WeeklySummaryNotification() {
        super(12);
        this.action = 2;
    }

    @Override // com.velrino.zonealarm.mobilesecurity.Notifications.BaseNotification
    public int[] getNotificationIds() {
        return new int[]{12};
    }

    @Override // com.velrino.zonealarm.mobilesecurity.Notifications.BaseNotification
    protected int getSendResult() {
        // Equals the base result for unsent notifications, so getResult returns 1 for this class
        // either way.
        return 1;
    }

    @Override // com.velrino.zonealarm.mobilesecurity.Notifications.BaseNotification
    protected BaseNotification.PreparedNotification buildContent(Context context, SubscriptionController subscriptionController) {
        PendingIntent pendingIntent;
        try {
            String infoEventContentText = context.getResources().getString(R.string.summary_events_notification_message);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setContentTitle(context.getResources().getString(R.string.summary_events_notification_title));
            mBuilder.setContentText(infoEventContentText);
            mBuilder.setSmallIcon(R.drawable.notification_icon);
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(infoEventContentText);
            mBuilder.setStyle(style);
            // The large icon is set only below API 21.
            if (Build.VERSION.SDK_INT < 21) {
                mBuilder.setLargeIcon(NotificationHelper.createIconBitmap(R.drawable.welcome, context));
            }
            String moreDetailsLabel = context.getResources().getString(R.string.more_details);
            Intent viewDetailsintent = NotificationHelper.createMainActivityIntent(context);
            viewDetailsintent.putExtra("open_fragment_from_notification", 40);
            // Request code 40 mirrors the extra. Reusing it makes every weekly notification refer
            // to the same pending intent, while the Wi-Fi notification's code 10 keeps that one
            // separate.
            pendingIntent = PendingIntent.getActivity(context, 40, viewDetailsintent, 134217728);
            NotificationCompat.Action action = new NotificationCompat.Action(R.mipmap.more_details_icon, moreDetailsLabel, pendingIntent);
            mBuilder.addAction(action);
            AppLogger.info("Weekly summary notification has been sent");
            return new BaseNotification.PreparedNotification(mBuilder, 16, "info_id", context, subscriptionController);
        } catch (Exception e) {
            AppLogger.error("Error when creating content text", e);
            return null;
        }
    }
}
