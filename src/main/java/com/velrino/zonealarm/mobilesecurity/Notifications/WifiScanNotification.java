/*
 * Posts an informational notice that a background network scan ran. Each instance takes its id
 * from SharedPreferences and stores the next id right away. Because of this, successive notices
 * get different ids and stack instead of replacing each other. Action is always 2, so create
 * always builds. getNotificationIds returns nothing, so a remove pass leaves these notices in
 * place.
 */
package com.velrino.zonealarm.mobilesecurity.Notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import app.log.Logger;
import app.prefs.PreferenceKeys;
import gr.cosmote.mobilesecurity.R;
import registration.RegistrationHost;

public class WifiScanNotification extends AppNotification {

    public WifiScanNotification(Context context){
        super(-1);
        SharedPreferences prefs = context.getSharedPreferences("ZoneAlarm", Context.MODE_PRIVATE);

        // notification ids cycle between 1100 and 1998
        notificationId = prefs.getInt(PreferenceKeys.wifiConnectivityChangedNotificationIdKey, 1100);
        action = 2;

        // updating the next wi-fi notification identifier number (in the cycle)
        int nextId = notificationId + 1;
        // Wraps before 1999, so ids run from 1100 to 1998 (899 values); for example, 1998 leads to
        // 1999, which becomes 1100.
        nextId = (nextId == 1999) ? 1100 : nextId;
        // The next id is committed during construction, so an id is used up even if the
        // notification is never posted.
        prefs.edit().putInt(PreferenceKeys.wifiConnectivityChangedNotificationIdKey, nextId).commit();
    }

    @Override
    protected BuiltNotification buildNotification(@NonNull Context context, RegistrationHost registrationHost) {
        String contentText = context.getResources().getString(R.string.background_network_scan_event_with_android_o_changes);

        Logger.infoMessage("Send new wifi notification");

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setContentTitle(context.getResources().getString(R.string.network_scan))
                        .setContentText(contentText)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                        .setSmallIcon(R.drawable.notification_icon);

        {
            // The same request code and screen as the network threat alert, so both share one
            // PendingIntent.
            int goToIntentId = 10;
            Intent goToDetails = NotificationHelper.createMainActivityIntent(context);
            goToDetails.putExtra("open_fragment_from_notification", 10);
            PendingIntent showWifiFragment = PendingIntent.getActivity(context, goToIntentId, goToDetails,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Action showDetailsAction = new NotificationCompat.Action(R.mipmap.more_details_icon,
                    context.getResources().getString(R.string.more_details), showWifiFragment);
            builder.addAction(showDetailsAction);
        }

        // Importance 16 on the info channel, the same as the summary notification.
        return new BuiltNotification(builder, 16, "info_id", context, registrationHost);
    }

    @Override
    public int[] getNotificationIds() {
        // Empty, so removal of network alerts never clears these notices.
        return new int[] {};
    }

    @Override
    protected int getSeverity() {
        return 1;
    }
}
