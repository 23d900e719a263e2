/*
 * Builds the periodic summary notification, which is always sent. The constructor fixes action at
 * 2, so create always calls buildNotification. Tapping the notification opens screen 40, with a
 * flag marking that it came from a notification. Id 12 is used both for posting and for removal,
 * and severity is 1, so getEffectiveSeverity reports 1 either way.
 */
package com.velrino.zonealarm.mobilesecurity.Notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import app.log.Logger;
import gr.cosmote.mobilesecurity.R;
import registration.RegistrationHost;

public final class SummaryNotification extends AppNotification {

    public SummaryNotification() {
        super(12);
        this.action = 2;
    }

    @Override
    protected AppNotification.BuiltNotification buildNotification(@NonNull Context context,
                                                                @NonNull RegistrationHost flavorApi) {
        try {
            String contentText = context.getString(R.string.summary_events_notification_message);
            // This builder gets the summary channel, while the returned wrapper names "info_id" as
            // the channel.
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "weekly_summary_channel_id")
                    .setContentTitle(context.getString(R.string.summary_events_notification_title))
                    .setContentText(contentText)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));

            // Add intent
            Intent resultIntent = NotificationHelper.createMainActivityIntent(context);
            resultIntent.putExtra("open_fragment_from_notification", 40);
            // Lets the opened activity tell this launch apart from a normal start.
            resultIntent.putExtra("FROM_NOTIFICATION", true);
            PendingIntent contentIntent = PendingIntent.getActivity(
                    context,
                    40,
                    resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            builder.setContentIntent(contentIntent);
            // Records in the builder's extras that a content intent is set, so code reading the
            // extras can check it.
            builder.getExtras().putBoolean("HAS_CONTENT_INTENT", true);

            Logger.infoMessage("Weekly summary notification has been sent");
            // Importance 16 on the info channel marks this as non-threat content.
            return new BuiltNotification(builder, 16, "info_id", context, flavorApi);

        } catch (Exception ex) {
            Logger.error("Error when creating content text", ex);
        }
        return null;
    }

    @Override
    public int[] getNotificationIds() {
        return new int[]{ 12 };
    }

    @Override
    protected int getSeverity() {
        return 1;
    }
}
