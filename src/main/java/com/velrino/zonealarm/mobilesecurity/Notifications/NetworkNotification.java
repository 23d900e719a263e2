/*
 * Covers two network alerts, each built by its own constructor. The first judges the active
 * connection from a MITM scan result and sends only on high severity, using id 2. The second
 * decides whether to prompt for the VPN permission, using id 11. buildNotification picks the
 * builder by checking for id 11. getNotificationIds returns 11 for the VPN prompt, and otherwise
 * both 2 and 3, so a remove pass clears either threat form. RemoveNotificationReceiver stores, in
 * SharedPreferences, the time in seconds at which a notification was swiped away, keyed by the
 * intent's "bssid" extra.
 */
package com.velrino.zonealarm.mobilesecurity.Notifications;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.velrino.zonealarm.mobilesecurity.core.NetworkNameProviderFactory;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

import app.log.Logger;
import app.mitm.MitmScanResult;
import gr.cosmote.mobilesecurity.R;
import registration.RegistrationHost;
import policy.AppPolicy;

import java.text.DateFormat;
import java.util.Date;

public class NetworkNotification extends AppNotification {

    /**
     * Stays null unless a connected network was found; buildThreatNotification compares it against
     * the provider's fallback text.
     */
    private String networkName = null;
    private String bssid;
    /**
     * Stays 0 when disconnected; otherwise it holds the policy's 1 to 3 rating.
     */
    private int severity = 0;

    public NetworkNotification(Context context, boolean requiresAuth, MitmScanResult scanResult){
        super(-1);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Severity is evaluated only for a connected active network; no network, or one not
        // connected, goes to the remove branch.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            // the active network's name as MitmDetector's provider reads it, or its fallback text
            // (the provider needs no permission helper to read it)
            networkName = NetworkNameProviderFactory.newInstance(connectivityManager, null).getNetworkName();
            AppPolicy appPolicy = AppPolicy.getInstance();
            // The rating combines the scan's SSL-stripping and certificate-pinning results with
            // the requiresAuth flag.
            severity = appPolicy.evaluateNetworkSeverity(scanResult.sslStripping(), scanResult.certificatePinning(), requiresAuth);
            switch (severity) {
                case 1: // no threat
                    action = 3;
                    Logger.infoMessage("Remove network notifications");
                    break;
                case 2: // low severity
                    // Low severity is also treated as a removal, so only case 3 sends, and only
                    // case 3 sets notificationId to 2.
                    Logger.infoMessage("Got low severity notification for  not showing it. removing all network notifications");
                    action = 3;
                    break;
                case 3: // high severity
                    Logger.infoMessage("Send notification - Network is at high risk");
                    action = 2;
                    notificationId = 2;
                    break;
                default:
                    // Action 0 makes create log an unknown action and return null.
                    Logger.errorMessage("Unhandled network-severity value");
                    action = 0;
            }
        } else {
            action = 3;
            Logger.infoMessage("Disconnected from network. Remove network notifications");
        }
    }

    private BuiltNotification buildThreatNotification(@NonNull Context context, RegistrationHost registrationHost){
        String contentText;
        // When the provider could not read a name, a generic text without the network name is
        // used.
        if("unknown network name (network info failed)".equals(networkName))
            contentText = context.getResources().getString(R.string.network_notification_threat_text_with_android_o_changes);
        else
            contentText = String.format(context.getResources().getString(R.string.network_notification_threat_text) , networkName);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setContentTitle(context.getResources().getString(R.string.notification_threat_title))
                        .setContentText(contentText)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                        .setSmallIcon(R.drawable.notification_icon);

        int goToIntentId = 10;
        Intent goToDetails = NotificationHelper.createMainActivityIntent(context);
        goToDetails.putExtra("open_fragment_from_notification", 10);
        // Request code 10 and screen 10 are the same values WifiScanNotification uses, so both
        // alerts resolve to one PendingIntent.
        PendingIntent showWifiFragment = PendingIntent.getActivity(context, goToIntentId, goToDetails,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Action showDetailsAction = new NotificationCompat.Action(R.mipmap.more_details_icon,
                context.getResources().getString(R.string.more_details), showWifiFragment);
        builder.addAction(showDetailsAction);

        // Severity 3 goes to the threat channel at importance 2. Any other value goes to the risk
        // channel at importance 16, with a delete intent that records the dismissal.
        if(severity == 3){
            return new BuiltNotification(builder, 2, "threat_channel_id", context, registrationHost);
        }else{
            Intent dismissIntent = new Intent(context, RemoveNotificationReceiver.class);
            dismissIntent.putExtra("bssid", bssid);
            // Both delete intents in this class use request code 3 with the same receiver class.
            // Under FLAG_UPDATE_CURRENT, the most recently built one replaces the other's extras.
            PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(context, 3, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setDeleteIntent(dismissPendingIntent);
            return new BuiltNotification(builder, 16, "risk_id", context, registrationHost);
        }
    }

    private BuiltNotification buildVpnNotification(@NonNull Context context,RegistrationHost registrationHost) {
        CharSequence contentText = context.getText(R.string.vpn_permission_notification_text);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setContentTitle(context.getText(R.string.vpn_permission_notification_title))
                        .setContentText(contentText)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                        .setSmallIcon(R.drawable.notification_icon);

        // add "more details"
        {
            // Opens screen 50 with its own request code, 50.
            int moreDetailsIntentId = 50;
            Intent goToDetails = NotificationHelper.createMainActivityIntent(context);
            goToDetails.putExtra("open_fragment_from_notification", 50);
            PendingIntent showSelmeLixFragment = PendingIntent.getActivity(context, moreDetailsIntentId, goToDetails, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Action showDetailsAction = new NotificationCompat.Action(R.mipmap.more_details_icon,
                    context.getResources().getString(R.string.more_details), showSelmeLixFragment);
            builder.addAction(showDetailsAction);
        }

        // add "Turn on permission"
        {
            final int grantPermissionIntentId = 11;
            final Intent grantPermission = NotificationHelper.createMainActivityIntent(context);
            // Opens the network screen (10) with a flag asking it to start the VPN permission
            // grant. Request code 11 keeps it distinct from the threat alert's details intent.
            grantPermission.putExtra("open_fragment_from_notification", 10);
            grantPermission.putExtra("vpn_grant_permission_action", true);
            PendingIntent grantPermissionIntent = PendingIntent.getActivity(context, grantPermissionIntentId, grantPermission,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Action grantPermissionAction = new NotificationCompat.Action(R.mipmap.more_details_icon,
                    context.getResources().getString(R.string.turn_on_permission), grantPermissionIntent);
            builder.addAction(grantPermissionAction);
        }

        // add "remove notification"
        {
            Intent dismissIntent = new Intent(context, RemoveNotificationReceiver.class);
            // The dismissal is stored under the key "11" rather than a network identifier.
            dismissIntent.putExtra("bssid", String.valueOf(11));
            PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(context, 3, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setDeleteIntent(dismissPendingIntent);
        }

        return new BuiltNotification(builder, 16, "risk_id", context, registrationHost);
    }

    @Override
    protected BuiltNotification buildNotification(@NonNull Context context, RegistrationHost registrationHost) {
        // Only the VPN constructor sets id 11, so every other instance builds the threat alert.
        if (notificationId == 11)
            return buildVpnNotification(context, registrationHost);
        else
            return buildThreatNotification(context, registrationHost);
    }

    @Override
    public int[] getNotificationIds() {
        // Threat alerts may sit under id 2 or 3, so both are listed for removal.
        if (notificationId == 11)
            return new int[]{ 11 };
        else
            return new int[]{ 2, 3 };
    }

    @Override
    protected int getSeverity() {
        // Returns the stored rating as is; getEffectiveSeverity calls this only while action is 2.
        if(severity == 1){
            Logger.warnMessage("Try to send notification threat, but everything is ok");
        }
        return severity;
    }

    public NetworkNotification(Context context, SelmeLixManager mgr) {
        super(11);

        // Returning here leaves action at 0, so create will log and return null, although the id
        // is already 11.
        if(context == null) {
            Logger.errorMessage("NetworkNotification - context is null, returning (2)");
            return;
        }
        AppPolicy ap = AppPolicy.getInstance();
        AppPolicy.ThreatStatus vpnStatus = ap.getVpnStatus();
        // The checks run in order, and the first match removes the prompt: code 0, then state 3,
        // then code -1, then device compatibility. mgr is consulted only after the status checks
        // pass. For example, a code of 5 with state 1 on a compatible device sends.
        if (vpnStatus.getCode() == 0) {
            action = 3;
            Logger.infoMessage("remove VPN notification (1)");
        }
        else if(vpnStatus.getState() == 3) {
            action = 3;
            Logger.infoMessage("remove VPN notification (2)");
        }
        else if(vpnStatus.getCode() == -1) {
            action = 3;
            Logger.infoMessage("remove VPN notification (3)");
        }
        else if(!mgr.doesDeviceCompatible()){
            // the device doesn't support the VPN feature
            action = 3;
            Logger.infoMessage("remove VPN notification (4)");
        }
        else
        {
            // otherwise - send notification
            action = 2;
            Logger.infoMessage("Send VPN notification");
        }
    }

    /**
     * Fired as the delete intent when the user swipes away a low-severity or VPN notification.
     */
    public static class RemoveNotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debugMessage("Receive network-notification-removal");
            String bssid = intent.getStringExtra("bssid");
            if (bssid != null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("swipeNotificationSharedPreference", Context.MODE_PRIVATE);
                // Seconds since the epoch; for example, 1,700,000,000,123 ms is stored as
                // 1,700,000,000, and the log multiplies it back by 1000 for formatting.
                long timeNow = System.currentTimeMillis()/1000;
                // commit writes synchronously before onReceive returns.
                sharedPreferences.edit().putLong(bssid, timeNow).commit();
                Logger.infoMessage("Network's low-severity-notification has silenced at: " + DateFormat.getDateTimeInstance().format(new Date(timeNow * 1000)));
            } else
                Logger.errorMessage("Bssid isn't exist");
        }
    }
}
