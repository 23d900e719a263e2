/*
 * Builds a notification about the Wi-Fi network that was just checked. The constructor sets the
 * action to 1 when the context is null, the feature resource is false or no check result is given.
 * Otherwise it sets the action to 2, takes a notification id from shared preferences and stores
 * the next one. buildContent then picks the message from the stored network name and severity. The
 * text can name the network only if the constructor ran with a check result.
 */
package com.velrino.zonealarm.mobilesecurity.Notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.velrino.zonealarm.mobilesecurity.checkresult.NetworkCheckResult;
import com.velrino.zonealarm.mobilesecurity.checkresult.ProtectionStatusManager;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;

import gr.cosmote.mobilesecurity.R;

public class WifiConnectionNotification extends BaseNotification {
    /**
     * Stays empty unless the constructor reaches the send branch.
     */
    private String networkName = "";
    private int networkSecurityType = 0;

    public WifiConnectionNotification(Context context, NetworkCheckResult checkResult) {
        // The id stays -1 whenever the notification is not going to be sent.
        super(-1);
        if (context == null) {
            this.action = 1;
            AppLogger.error("WifiConnectionNotification - context is null, returning");
            return;
        }
        // The app name is also used as the preferences file name.
        String infoEventForSendNotification = PrefKeys.appName;
        if (!context.getResources().getBoolean(R.bool.send_wifi_notification_supported)) {
            this.action = 1;
        } else if (checkResult == null) {
            this.action = 1;
            AppLogger.warn("CheckResult is null, no information on current network");
        } else {
            SharedPreferences pref = context.getSharedPreferences(infoEventForSendNotification, 0);
            // 1100 is used when no id is stored yet.
            this.notificationId = pref.getInt(PrefKeys.wifiConnectivityNotificationId, 1100);
            this.action = 2;
            this.networkName = checkResult.getNetworkName();
            // Highest severity of the check; buildContent treats 0 as one case and every other
            // value the same way.
            this.networkSecurityType = ProtectionStatusManager.getInstance().getHighestSeverity(checkResult);
            // The stored id for the next notification cycles within 1100..1998
            int id = this.notificationId + 1;
            // Example: a stored 1100 gives this notification id 1100 and stores 1101; a stored
            // 1998 gives id 1998, and the next value, 1999, wraps to 1100.
            if (id == 1999) {
                id = 1100;
            }
            // commit() writes synchronously, so an instance created right after this reads the
            // updated id.
            pref.edit().putInt(PrefKeys.wifiConnectivityNotificationId, id).commit();
        }
    }

    @Override // com.velrino.zonealarm.mobilesecurity.Notifications.BaseNotification
    public int[] getNotificationIds() {
        // Returns no ids, unlike the weekly notification, which returns its fixed id.
        return new int[0];
    }

    @Override // com.velrino.zonealarm.mobilesecurity.Notifications.BaseNotification
    protected int getSendResult() {
        return 1;
    }

    @Override // com.velrino.zonealarm.mobilesecurity.Notifications.BaseNotification
    protected BaseNotification.PreparedNotification buildContent(Context context, SubscriptionController subscriptionController) {
        String infoEventContentText;
        PendingIntent pendingIntent;
        // This sentinel name is checked before severity, so its message is used even when severity
        // is non-zero.
        if ("unknown network name (network info failed)".equals(this.networkName)) {
            infoEventContentText = context.getResources().getString(R.string.background_network_scan_event_with_android_o_changes);
        } else if (this.networkSecurityType == 0) {
            // With severity 0 the network name fills the format; for example, a network named Home
            // is inserted into the background scan message.
            infoEventContentText = String.format(context.getResources().getString(R.string.background_network_scan_event), this.networkName);
        } else {
            infoEventContentText = String.format(context.getResources().getString(R.string.background_network_scan_event_no_wifi_password), this.networkName);
        }
        AppLogger.info("Send new wifi notification (" + this.networkName + ")");
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.l(context.getResources().getString(R.string.network_scan));
        mBuilder.k(infoEventContentText);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.g(infoEventContentText);
        mBuilder.setStyle(style);
        mBuilder.s(R.drawable.notification_icon);
        if (Build.VERSION.SDK_INT < 21) {
            mBuilder.setLargeIcon(NotificationHelper.createIconBitmap(R.drawable.welcome, context));
        }
        Intent viewDetailsintent = NotificationHelper.createMainActivityIntent(context);
        viewDetailsintent.putExtra("open_fragment_from_notification", 10);
        // Request code 10 matches the extra 10 put on the intent.
        pendingIntent = PendingIntent.getActivity(context, 10, viewDetailsintent, 134217728);
        NotificationCompat.Action action = new NotificationCompat.Action(R.mipmap.more_details_icon, context.getResources().getString(R.string.more_details), pendingIntent);
        mBuilder.addAction(action);
        return new BaseNotification.PreparedNotification(mBuilder, 16, "info_id", context, subscriptionController);
    }
}
