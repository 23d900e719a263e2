/*
 * Decides at construction whether a device-threat notification should be sent or removed, then
 * builds its content on demand. The constructor picks a check by type: type 1 reads the admin
 * status and uses id 4, and type 2 reads the root status and uses id 6. Each check sets the
 * inherited notificationId and action fields, 2 to send and 3 to remove. buildContent later
 * switches on the same stored type to build a big-text notification on the threat channel, with a
 * mute broadcast action and a details activity action. getSendResult and getNotificationIds report
 * the type's result and its single id.
 */
package com.velrino.zonealarm.mobilesecurity.Notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.velrino.zonealarm.mobilesecurity.checkresult.ProtectionStatusManager;

import gr.cosmote.mobilesecurity.R;

/**
 * Threat notification for device-level findings (type 1: rooted device, type 2: Stagefright),
 * with "mute" and "more details" actions.
 */
public class DeviceThreatNotification extends BaseNotification {

    /**
     * Prefixed to the error messages logged by the two builders.
     */
    private static final String TAG = "c";

    /**
     * Set once in the constructor. It selects the status check there, the builder in buildContent
     * and the result in getSendResult, and it is sent as the mute intent's extra.
     */
    private int notificationType;

    public DeviceThreatNotification(int type)
    {
        super(-1);
        notificationType = type;

        // An unhandled type logs an error and runs no check, so neither notificationId nor action
        // is assigned here, and buildContent later returns null.
        switch (type)
        {
            case 1:
                checkRootStatus();
                break;

            case 2:
                checkStageFrightStatus();
                break;
            default:
                AppLogger.error("Unhandled device-notification-type value");
        }
    }

    /**
     * Request code 30 matches the fragment extra 30 and is the same for both types.
     * FLAG_UPDATE_CURRENT refreshes the extras of a matching existing pending intent instead of
     * creating a new one.
     */
    private PendingIntent createDetailsIntent(Context context) {
        Intent moreDetailsIntent = NotificationHelper.createMainActivityIntent( context);
        moreDetailsIntent.putExtra("open_fragment_from_notification", 30);

        return PendingIntent.getActivity(context, 30, moreDetailsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The extra carries this instance's type. Extras are not part of a pending intent's identity,
     * so each type uses its own notification id as the request code to keep its own type.
     */
    private PendingIntent createMuteIntent(Context context) {
        Intent muteIntent = new Intent(context, MuteReceiver.class);
        muteIntent.putExtra("notification type", notificationType);

        // Only the two builders call this, so notificationId is already 4 or 6 from the
        // constructor's check.
        return PendingIntent.getBroadcast(context, notificationId, muteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public int[] getNotificationIds() {
        // With -1 as the id, an empty array is returned rather than an array holding -1.
        if (notificationId == -1) {
            AppLogger.error("There isn't any notification ids to remove");
            return new int[0] ;
        }

        return new int[]{notificationId};
    }


    /**
     * State 3 is checked first and means remove, whatever the level. Otherwise level 0 means
     * remove and any other level means send. For example, state 1 with level 2 gives action 2, and
     * state 3 with level 2 gives action 3. The id 4 is set before either branch, so
     * getNotificationIds returns 4 for a remove as well.
     */
    private void checkRootStatus()
    {
        notificationId = 4;

        ProtectionStatusManager.ProtectionStatus adminStatus =
                ProtectionStatusManager.getInstance().getAdminStatus();

        if(adminStatus.getState() == 3)
        {
            // remove
            action = 3;
            AppLogger.info("Remove root notification");
            return;
        }

        int rootStatus = adminStatus.getLevel();
        if (rootStatus == 0)
        {
            action = 3;
            AppLogger.info("Remove root notification");
        }
        else
        {
            // send
            action = 2;
            AppLogger.info("Root notification has been sent");
        }
    }

    /**
     * Any exception while reading resources or building is logged and turns into a null result.
     * The returned notification uses the threat channel and the same arguments as the Stagefright
     * builder.
     */
    private PreparedNotification buildRootNotification(Context context, SubscriptionController uiListener)
    {
        try {
            String threatText = context.getResources().getString(R.string.device_notification_threat_text_rooted);

            NotificationCompat.Builder titleBuilder;
            // No channel is set on the builder itself; the channel id is passed to
            // PreparedNotification on return.
            titleBuilder = new NotificationCompat.Builder(context);

            titleBuilder.setContentTitle(context.getResources().getString(R.string.notification_threat_title));
            titleBuilder.setContentText(threatText);
            titleBuilder.setSmallIcon(R.drawable.notification_icon);

            // The big-text style repeats the threat text so the full message shows when the
            // notification is expanded, since the content text alone shows on one line.
            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
            bigStyle.bigText(threatText);
            titleBuilder.setStyle(bigStyle);

            String mute = context.getResources().getString(R.string.mute);
            PendingIntent muteIntent = createMuteIntent(context);
            titleBuilder.addAction(new NotificationCompat.Action(R.mipmap.mute_icon, mute, muteIntent));

            String moreDetails = context.getResources().getString(R.string.more_details);

            PendingIntent moreDetailsIntent = createDetailsIntent(context);

            titleBuilder.addAction(new NotificationCompat.Action(R.mipmap.more_details_icon, moreDetails,
                    moreDetailsIntent));

            return new PreparedNotification(titleBuilder, 2, "threat_channel_id", context, uiListener);
        }
        catch (Exception ex)
        {
            AppLogger.error(TAG + ", rootBuilder: error when creating content text", ex);
        }

        return null;
    }

    /**
     * Same rule as checkRootStatus, but with id 6 and the status returned by getRootStatus: state
     * 3 removes, otherwise level 0 removes and any other level sends.
     */
    private void checkStageFrightStatus()
    {
        notificationId = 6;

        ProtectionStatusManager.ProtectionStatus rootStatus = ProtectionStatusManager.getInstance().getRootStatus();

        if(rootStatus.getState() == 3)
        {
            // remove
            action = 3;
            AppLogger.info("Remove stageFright notification");
            return;
        }

        int stageFrightStatus = rootStatus.getLevel();

        if (stageFrightStatus == 0)
        {
            action = 3;
            AppLogger.info("Remove stageFright notification");
        }
        else {
            // send
            action = 2;
            AppLogger.info("stageFright notification has been sent");
        }
    }

    /**
     * Same layout and actions as the root builder; only the threat text and the logged tag differ.
     */
    private PreparedNotification buildStageFrightNotification(Context context, SubscriptionController uiListener)
    {
        try {
            String threatText = context.getString(R.string.stagefright_device_notification_threat);

            NotificationCompat.Builder titleBuilder;
            titleBuilder = new NotificationCompat.Builder(context);

            titleBuilder.setContentTitle(context.getResources().getString(R.string.notification_threat_title));
            titleBuilder.setContentText(threatText);
            titleBuilder.setSmallIcon(R.drawable.notification_icon);

            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
            bigStyle.bigText(threatText);
            titleBuilder.setStyle(bigStyle);

            String mute = context.getResources().getString(R.string.mute);
            PendingIntent muteIntent = createMuteIntent(context);
            titleBuilder.addAction(new NotificationCompat.Action(R.mipmap.mute_icon, mute, muteIntent));

            String moreDetails = context.getResources().getString(R.string.more_details);

            PendingIntent moreDetailsIntent = createDetailsIntent(context);

            titleBuilder.addAction(new NotificationCompat.Action(R.mipmap.more_details_icon, moreDetails,
                    moreDetailsIntent));

            return new PreparedNotification(titleBuilder, 2, "threat_channel_id", context, uiListener);
        }
        catch (Exception ex)
        {
            AppLogger.error(TAG + ", stageFrightBuilder: error when creating content text", ex);
        }

        return null;
    }

    @Override
    protected PreparedNotification buildContent(Context context, SubscriptionController uiListener)
    {
        // Dispatches on the type fixed in the constructor, so for types 1 and 2 the builder
        // matches the check that set notificationId. Any other type logs and returns null.
        switch (notificationType)
        {
            case 1:
                return buildRootNotification(context, uiListener);

            case 2:
                return buildStageFrightNotification(context, uiListener);

            default:
                AppLogger.error("Trying to build notification for unhandled-notification-type");
        }

        return null;
    }

    @Override
    protected int getSendResult() {
        int result;

        // Only type 1 maps to 3. Every other type, 2 included, goes to the default branch, logs
        // and returns 1.
        switch (notificationType)
        {
            case 1:
                result =  3;
                break;
            default:
                result = 1;
                AppLogger.error("Get threat severity for unhandled-notification-type");
        }

        return result;
    }
}
