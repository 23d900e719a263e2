/*
 * Builds device-level alerts keyed by a type code, of which only type 1 (rooted device) is
 * handled. For type 1, the constructor calls evaluateRootStatus, which sets id 4 and chooses send
 * or remove from AppPolicy's root status. buildNotification then produces a notification with a
 * mute button and a details button. Any other type leaves id -1 and action 0, so create returns
 * null and getNotificationIds returns an empty array.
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
import policy.AppPolicy;

public class DeviceNotification extends AppNotification {

    /**
     * Set before evaluation and read again by buildNotification, getSeverity and the mute intent.
     */
    private int type;
    private final static String TAG = "c";

    public DeviceNotification(int type){
        super(-1);
        this.type = type;
        switch (type){
            case 1: // root notification
                evaluateRootStatus();
                break;
            // action keeps the base value 0 and notificationId stays -1.
            default:
                Logger.errorMessage("Unhandled device-notification-type value");
        }
    }
    private PendingIntent buildDetailsIntent(@NonNull Context context){
        final Intent intent = NotificationHelper.createMainActivityIntent(context);
        // Opens screen 30; request code 30 keeps this PendingIntent apart from the mute
        // broadcast's code 9.
        intent.putExtra("open_fragment_from_notification", 30);
        return PendingIntent.getActivity(context, 30, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent buildMuteIntent(@NonNull Context context){
        final Intent intent = new Intent(context, MuteReceiver.class);
        // The type is carried so the receiver knows which kind of alert was muted.
        intent.putExtra("notification type", type);
        return PendingIntent.getBroadcast(context, 9, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private BuiltNotification buildRootNotification(@NonNull Context context, RegistrationHost registrationHost){
        try {
            String contentText = context.getResources().getString(R.string.device_notification_threat_text_rooted);
            // No channel is given to the builder; the channel id travels in the returned
            // BuiltNotification instead.
            final NotificationCompat.Builder rootBuilder = new NotificationCompat.Builder(context)
                    .setContentTitle(context.getResources().getString(R.string.notification_threat_title))
                    .setContentText(contentText)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));

            // add "mute" button
            String buttonId = context.getResources().getString(R.string.mute);
            // Mute is added first, so it appears before the details button.
            PendingIntent pendingIntent = buildMuteIntent(context);
            NotificationCompat.Action muteAction = new NotificationCompat.Action(R.mipmap.mute_icon, buttonId, pendingIntent);
            rootBuilder.addAction(muteAction);

            // add "more details" button
            buttonId = context.getResources().getString(R.string.more_details);
            pendingIntent = buildDetailsIntent(context);
            NotificationCompat.Action moreDetailsAction = new NotificationCompat.Action(R.mipmap.more_details_icon, buttonId, pendingIntent);
            rootBuilder.addAction(moreDetailsAction);

            // Returns importance 2 and the threat channel id.
            return new BuiltNotification(rootBuilder, 2, "threat_channel_id", context, registrationHost);

        } catch (Exception ex) {
            Logger.error(TAG + ", rootBuilder: error when creating content text", ex);
        }
        return null;
    }
    private void evaluateRootStatus(){
        // Set before the status checks so that both the send and remove paths report id 4.
        notificationId = 4;

        AppPolicy appPolicy = AppPolicy.getInstance();
        AppPolicy.ThreatStatus status = appPolicy.getRootStatus();
        // State 3 removes the notification whatever the code. Otherwise code 0 removes it and any
        // other code sends, so state 1 with code 2 sends.
        if(status.getState() == 3) {
            action = 3;
            Logger.infoMessage("Remove root notification");
            return;
        }

        if(status.getCode() == 0) {
            action = 3;
            Logger.infoMessage("Remove root notification");
        } else {
            action = 2;
            Logger.infoMessage("Root notification has been sent");
        }
    }

    @Override
    protected BuiltNotification buildNotification(@NonNull Context context, RegistrationHost registrationHost) {
        if(type == 1) {
            return buildRootNotification(context, registrationHost);
        } else {
            Logger.errorMessage("Trying to build notification for unhandled-notification-type");
            return null;
        }
    }

    @Override
    public int[] getNotificationIds() {
        // Still -1 only when the constructor handled no type, so there is nothing to clear.
        if (notificationId == -1) {
            Logger.errorMessage("There isn't any notification ids to remove");
            return new int[] {};
        } else
            return new int[] { notificationId };
    }

    @Override
    protected int getSeverity() {
        // Type 1 reports high severity; any other type logs and falls back to 1.
        if(type == 1)
            return 3;
        else {
            Logger.errorMessage("Get threat severity for unhandled-notification-type");
            return 1;
        }
    }

}
