/*
 * Builds one notification per downloaded file, reporting either that the file is safe or that its
 * inspection did not finish. At construction each instance reserves a notification id from 1000 to
 * 1009 by marking a slot in a ten-character string kept in SharedPreferences under
 * "notification_id", and it is always set to send. Both content variants attach a delete intent to
 * NotificationDeletedReceiver that carries the allocated id. getSendResult separates the error
 * case from the safe case, and getNotificationIds reports the whole id range.
 */
package com.velrino.zonealarm.mobilesecurity.Notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;

import gr.cosmote.mobilesecurity.R;

import java.io.File;
import java.util.Random;

/**
 * Displays a notification on the inspection result of a downloaded file.
 */
public class DownloadedFileNotification extends BaseNotification {

    /**
     * Its last path segment is the file name shown in the safe-file text.
     */
    private final String filePath;
    /**
     * True chooses the pending-inspection content and send result 2; false chooses the safe-file
     * content and result 1.
     */
    private final boolean hasInspectionError;

    public DownloadedFileNotification(Context context, String filePath, boolean hasInspectionError) {
        super(-1);
        this.filePath = filePath;
        this.hasInspectionError = hasInspectionError;
        // The slot is reserved in preferences here, before any content is built, so a later build
        // failure still leaves it marked.
        notificationId = allocateNotificationId(context);
        // send
        action = 2;
    }

    private NotificationCompat.Builder buildSafeFileContent(Context context) {
        // The name comes from File.getName, so /sdcard/Download/report.pdf gives "report.pdf is
        // safe".
        String safeFileText = new File(filePath).getName() + " is safe";

        NotificationCompat.Builder titleBuilder;
        titleBuilder = new NotificationCompat.Builder(context);

        titleBuilder.setContentTitle(context.getResources().getString(R.string.long_app_name));
        titleBuilder.setContentText(safeFileText);
        titleBuilder.setSmallIcon(R.drawable.notification_icon);

        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(safeFileText);
        titleBuilder.setStyle(bigStyle);

        // A large icon is added only below API 21.
        if (Build.VERSION.SDK_INT < 21) {
            Bitmap largeIcon = NotificationHelper.createIconBitmap(R.drawable.welcome, context);
            titleBuilder.setLargeIcon(largeIcon);
        }

        Intent moreDetailsIntent = NotificationHelper.createMainActivityIntent(context);
        moreDetailsIntent.putExtra("open_fragment_from_notification", 20);
        // Request code 20 and fragment extra 20 match the details action of the malicious-apps
        // notification.
        PendingIntent moreDetailsPendingIntent = PendingIntent.getActivity(context, 20,
                moreDetailsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        titleBuilder.addAction(new NotificationCompat.Action(R.mipmap.more_details_icon, context.getResources().getString(R.string.more_details),
                moreDetailsPendingIntent));

        // The deletion broadcast carries the type extra "6" and the allocated id.
        Intent deletedIntent = new Intent(context, NotificationDeletedReceiver.class);
        deletedIntent.putExtra("notification_deletion_intent_extra", "6");
        deletedIntent.putExtra("notification_id", notificationId);
        // Using notificationId as the request code gives each of the ten slots its own pending
        // intent. FLAG_CANCEL_CURRENT drops any earlier one for the same slot and creates a fresh
        // one with these extras.
        PendingIntent startIntent = PendingIntent.getBroadcast(context,
                notificationId, deletedIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        titleBuilder.setDeleteIntent(startIntent);

        return titleBuilder;
    }

    private NotificationCompat.Builder buildInspectionPendingContent(Context context) {
        NotificationCompat.Builder titleBuilder;
        titleBuilder = new NotificationCompat.Builder(context);

        // This message is a literal string, not a string resource.
        String msg = "File inspection hasn't completed. Please perform scan to ensure your device is safe";
        titleBuilder.setContentTitle(context.getResources().getString(R.string.long_app_name));
        titleBuilder.setContentText(msg);
        titleBuilder.setSmallIcon(R.drawable.notification_icon);

        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(msg);
        titleBuilder.setStyle(bigStyle);

        if (Build.VERSION.SDK_INT < 21) {
            Bitmap largeIcon = NotificationHelper.createIconBitmap(R.drawable.welcome,context);
            titleBuilder.setLargeIcon(largeIcon);
        }

        // Same deletion broadcast as the safe-file content, keyed by the allocated id.
        Intent deletedIntent = new Intent(context, NotificationDeletedReceiver.class);
        deletedIntent.putExtra("notification_deletion_intent_extra", "6");
        deletedIntent.putExtra("notification_id", notificationId);
        PendingIntent startIntent = PendingIntent.getBroadcast(context,
                notificationId, deletedIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        titleBuilder.setDeleteIntent(startIntent);
        return titleBuilder;
    }

    /**
     * Returns the index of the first '0', or -1 when there is none; for "1101111111" it returns 2.
     */
    private int indexOfFreeSlot(char[] array) {
        int i = 0;
        for (char c : array) {
            if (c == '0') return i;
            i++;
        }
        return -1;
    }

    // return id from 1000-1009
    private int allocateNotificationId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PrefKeys.appName, Context.MODE_PRIVATE);
        // A missing value defaults to ten '0' characters, meaning all slots are free.
        String takenIds = preferences.getString("notification_id", "0000000000");

        int index;
        // all place occupied?
        if (takenIds.equals("1111111111")) {
            Random random = new Random(System.currentTimeMillis());
            index = random.nextInt(10);
        } else {
            char[] idsArray = takenIds.toCharArray();
            index = indexOfFreeSlot(idsArray);
            // A result of -1 here means the string holds no '0' without being ten '1' characters,
            // for example a shorter or differently filled value. A random slot is then used
            // without marking it.
            if (index == -1) {
                AppLogger.warn("Not found a free place, yet not all place are occupied");
                Random random = new Random(System.currentTimeMillis());
                index = random.nextInt(10);
            } else {
                idsArray[index] = '1';
                takenIds = String.valueOf(idsArray);
            }
        }
        AppLogger.info("pick Id = " + index);
        AppLogger.debug("ids array = " + takenIds);
        // store the array
        preferences.edit().putString("notification_id", takenIds).commit();

        // Maps slot 0-9 onto ids 1000-1009.
        return index + 1000;
    }

    @Override
    protected PreparedNotification buildContent(Context context, SubscriptionController uiListener) {
        NotificationCompat.Builder titleBuilder;
        titleBuilder = null;
        try {
            if (!hasInspectionError) {
                titleBuilder = buildSafeFileContent(context);
                AppLogger.info("Downloaded file notification has sent. File = "+filePath);
            }
            else {
                titleBuilder = buildInspectionPendingContent(context);
                AppLogger.warn("Downloaded file notification has sent - Error accord. File = "+filePath);
            }

            // Uses the "info_id" channel with 16 as the second argument, unlike the threat
            // notifications, which pass 2 with "threat_channel_id".
            return new PreparedNotification(titleBuilder, 16, "info_id", context, uiListener);

        } catch (Exception e) {
            AppLogger.error("Error when creating content text", e);
        }
        return null;
    }

    @Override
    public int[] getNotificationIds() {
        // The whole range is returned instead of this instance's own id, covering every id
        // allocateNotificationId can hand out.
        return new int[]{1000, 1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009};
    }

    @Override
    protected int getSendResult() {
        // The error case reports 2 and the safe case reports 1.
        if (hasInspectionError) {
            return 2;
        }

        return 1;
    }
}
