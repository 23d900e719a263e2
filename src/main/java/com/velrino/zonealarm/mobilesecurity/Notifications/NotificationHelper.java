/*
 * Posts, replaces and cancels the app's notifications. When built on Android 8.0 (API 26) or later
 * it first registers four channels. It builds the persistent foreground-service notification and
 * keeps a running "apps are safe" summary. It also turns AppNotification requests into posted or
 * cancelled notifications. Requests go through handleNotificationAction, which checks the licence
 * and the action code, then through postNotificationFromBuilder into postNotification, which adds
 * a default tap intent, colour, channel and flags before notifying. The summary's id, app count
 * and last app name live in a private SharedPreferences file, so repeated calls update one
 * notification, and clearAllNotifications reads that id back to cancel it.
 */
package com.velrino.zonealarm.mobilesecurity.Notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.log.Logger;
import app.navigation.AppUtils;
import app.navigation.LicenseManager;

import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;

import gr.cosmote.mobilesecurity.R;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import registration.RegistrationHost;

public class NotificationHelper {

    private final Context context;
    /**
     * When this reports no active licence, handleNotificationAction cancels the request's
     * notifications instead of acting on it.
     */
    private final LicenseManager registration;
    /**
     * Gates both the safe-apps summary and shouldShowNotification.
     */
    private final AppUtils preferences;
    /**
     * Passed unchanged to AppNotification.create when a notification is built.
     */
    private final RegistrationHost policy;

    public NotificationHelper(Context context, LicenseManager registration,
                              AppUtils preferences, RegistrationHost policy) {
        this.context = context;
        this.registration = registration;
        this.preferences = preferences;
        this.policy = policy;

        // Channels must exist before any notify on API 26+. Creating a channel whose id already
        // exists only refreshes its name and description, so rebuilding this helper is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels(context);
        }
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT means every notification given this default tap
     * shares one PendingIntent, with its extras refreshed on each call.
     */
    private void addContentIntent(NotificationCompat.Builder notification) {
        Intent intent = createMainActivityIntent(context);
        intent.putExtra("FROM_NOTIFICATION", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification.setContentIntent(pendingIntent);
    }

    /**
     * Four channels are created: "threat_channel_id" at high importance, "risk_id" and "info_id"
     * at default, and "low_risk_id" at minimum. The last one carries the foreground-service
     * notification.
     */
    private void createNotificationChannels(Context context) {
        Resources res = context.getResources();
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

        NotificationChannel threatChannel = new NotificationChannel("threat_channel_id",
                res.getString(R.string.threat_name_channel),
                NotificationManager.IMPORTANCE_HIGH);
        threatChannel.setDescription(res.getString(R.string.threat_description_channel));

        NotificationChannel riskChannel = new NotificationChannel("risk_id",
                res.getString(R.string.risk_name_channel),
                NotificationManager.IMPORTANCE_DEFAULT);
        riskChannel.setDescription(res.getString(R.string.risk_description_channel));

        NotificationChannel infoChannel = new NotificationChannel("info_id",
                res.getString(R.string.info_name_channel),
                NotificationManager.IMPORTANCE_DEFAULT);
        infoChannel.setDescription(res.getString(R.string.info_description_channel));

        NotificationChannel serviceChannel = new NotificationChannel("low_risk_id",
                res.getString(R.string.foreground_service_name_channel),
                NotificationManager.IMPORTANCE_MIN);

        // A resource flag decides whether the foreground-service channel may put a badge on the
        // launcher icon.
        boolean showLaunchIconBadgeForForegroundService =
                res.getBoolean(R.bool.support_launch_icon_badge_for_foreground_service);
        serviceChannel.setDescription(res.getString(R.string.foreground_service_channel));
        serviceChannel.setShowBadge(showLaunchIconBadgeForForegroundService);
        notificationManager.createNotificationChannel(threatChannel);
        notificationManager.createNotificationChannel(riskChannel);
        notificationManager.createNotificationChannel(serviceChannel);
        notificationManager.createNotificationChannel(infoChannel);
    }

    public static Intent createMainActivityIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // finished and it is reused rather than a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private void showAppSafeNotification(String package_name) {
        // A delay of 0 makes the Timer below post at once, but on the timer's own thread.
        final int timeAfterDeleted = 0;
        // Returns before touching the stored counters, so a skipped call does not advance the app
        // count.
        if (!preferences.isAnalyticsEnabled()) {
            Logger.infoMessage("Disable Notifications");
            return;
        }
        
        // reuse the previous notification id so the existing notification is replaced
        int numberOfApps = 1;
        SharedPreferences sharedPreferences = context.getSharedPreferences("ZoneAlarm", Context.MODE_PRIVATE);
        // -1 is the sentinel for no summary posted yet, so a new id is drawn and the count stays
        // 1.
        int notificationId = sharedPreferences.getInt("APP_NOTIFICATION_ID", -1);
        
        if (notificationId == -1) {
            notificationId = new Random().nextInt();
        } else {
            // Worked example: a stored count of 1 gives 2, and a stored count of 2 gives 3.
            // Nothing in this method lowers the count while the id stays stored.
            numberOfApps += sharedPreferences.getInt("APP_NOTIFICATION_COUNT", 1);
        }

        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "risk_id");
        String content;
        String title = context.getResources().getString(R.string.long_app_name);

        final Intent appListIntent = new Intent(context, MainActivity.class)
                .setAction(AppUtils.APPS_ACTION_KEY);
        
        // Text selection: with 1 app the text names that app. With 2 apps it names this app and
        // the stored previous one, or uses the no-name variant if none is stored. With 3 or more
        // it shows only the count.
        if (numberOfApps == 1) {
            content = String.format(context.getResources().getString(R.string.notification_one_app_safe), package_name);
        } else if (numberOfApps == 2) {
            String lastApp = sharedPreferences.getString("APP_NOTIFICATION_LAST_APP_NAME", null);
            if (lastApp == null || lastApp.isEmpty()) {
                content = context.getString(R.string.notification_two_apps_safe_no_name, package_name);
            } else {
                content = context.getString(R.string.notification_two_apps_safe, package_name, lastApp);
            }
        } else {
            content = context.getString(R.string.notification_many_apps_safe, String.valueOf(numberOfApps));
        }
        appListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final Intent onDeletedIntent = new Intent(context, NotificationDeletedReceiver.class);
        // Broadcasts to NotificationDeletedReceiver when the user dismisses the summary.
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 2020.
        final PendingIntent deletedAction = PendingIntent.getBroadcast(context, 2020, onDeletedIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The summary id doubles as the request code, so each summary gets its own tap intent, and
        // CANCEL_CURRENT drops the old one.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, appListIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.notification_icon)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(deletedAction);
        
        notification.setColor(context.getResources().getColor(R.color.notification_color));

        Intent detailsIntent = new Intent(context, MainActivity.class);
        // A separate request code, 20, keeps this action's PendingIntent apart from the tap intent
        // above.
        PendingIntent detailsPending = PendingIntent.getActivity(context,
                20, detailsIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification.addAction(new NotificationCompat.Action(R.mipmap.more_details_icon,
                context.getResources().getString(R.string.more_details), detailsPending));
        Notification notif = notification.build();
        notif.flags |= Notification.FLAG_AUTO_CANCEL;
        // A defaults value of 0 clears default sound, vibration and lights.
        notif.defaults = 0; // no sound

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("APP_NOTIFICATION_ID", notificationId);
        editor.putInt("APP_NOTIFICATION_COUNT", numberOfApps);
        editor.putString("APP_NOTIFICATION_LAST_APP_NAME", package_name);
        // commit() writes synchronously, so the next call from showAppsSafeNotifications already
        // reads the updated count and last name.
        editor.commit();

        final Timer timer = new Timer();
        final Notification finalNotif = notif;
        final int finalNotificationId = notificationId;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                manager.notify(finalNotificationId, finalNotif);
                // Cancelling inside run() ends the timer thread once the single notify has been
                // made.
                timer.cancel();
            }
        }, timeAfterDeleted);
    }

    /**
     * If bit 1024 is set on ZaApplication, nothing is shown. Otherwise a notification is shown
     * when analytics is enabled, privacy has been accepted, or its effective severity equals 3.
     */
    private boolean shouldShowNotification(AppNotification notification) {
        if (ZaApplication.isFlagSet(1024)) {
            return false;
        }
        return preferences.isAnalyticsEnabled() || preferences.isPrivacyAccepted()
                || notification.getEffectiveSeverity() == 3;
    }

    public Notification buildForegroundNotification(Context context) {
        // Uses the minimum-importance channel. The tap intent, with request code 7, is also reused
        // for the "more details" action below.
        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(context, "low_risk_id");

        Intent intent = createMainActivityIntent(context);
        intent.putExtra("FROM_NOTIFICATION", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 7, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Resources res = context.getResources();
        final String text = res.getString(R.string.foreground_service_notification_text);

        notifBuilder
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(res.getString(R.string.foreground_service_notification_title))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(pendingIntent);

        notifBuilder.setColor(context.getResources().getColor(R.color.notification_color));
        String more_details = context.getResources().getString(R.string.more_details);
        notifBuilder.addAction(new NotificationCompat.Action(R.mipmap.more_details_icon, more_details, pendingIntent));

        // The Hide action opens MainActivity with the hide_foreground_service_dialog extra, using
        // its own request code 8. The action is only added on API 26+.
        Intent hideIntent = createMainActivityIntent(context);
        hideIntent.putExtra("hide_foreground_service_dialog", true);
        PendingIntent hidePendingIntent = PendingIntent.getActivity(context, 8, hideIntent,
                PendingIntent.FLAG_CANCEL_CURRENT| PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifBuilder.addAction(new NotificationCompat.Action(0, res.getString(R.string.hide), hidePendingIntent));
        }

        return notifBuilder.build();
    }

    /**
     * Clear network notifications
     */
    public void clearNetworkNotifications() {
        // Cancels the fixed ids 2 and 3. Cancelling an id that is not showing has no effect.
        cancelNotification(2);
        cancelNotification(3);
        Logger.infoMessage("No network - all network notifications are removed");
    }

    /**
     * Returns null on every path. Action 0 is logged and ignored. An inactive licence cancels all
     * of the request's ids whatever the action. Action 2 posts if shouldShowNotification allows
     * it, action 3 cancels, and any other code does nothing.
     */
    public Void handleNotificationAction(AppNotification notification) {
        if (notification.getAction() == 0) {
            Logger.warnMessage("Notification action is unknown");
            return null;
        }

        if (!registration.isLicenseActive()) {
            Logger.infoMessage("Remove all notifications - user is not registered");
            cancelNotifications(notification.getNotificationIds());
            return null;
        }

        if (notification.getAction() == 2) {
            if (shouldShowNotification(notification)) {
                // create may return null; that case is only logged and nothing is posted.
                final AppNotification.BuiltNotification built = notification.create(context, policy);
                if (built != null) {
                    postNotificationFromBuilder(built, notification.getNotificationId());
                } else {
                    Logger.errorMessage("Notification builder is null");
                }
            }
        } else if (notification.getAction() == 3) {
            cancelNotifications(notification.getNotificationIds());
        }

        return null;
    }

    /**
     * Each name reads and writes the stored state in turn. Three names on a fresh start end as one
     * summary with the count 3, shown under the same id.
     */
    public void showAppsSafeNotifications(List<String> package_names) {
        for (String package_name: package_names){
            showAppSafeNotification(package_name);
        }
    }

    public void removeAllNotifications() {
       Logger.infoMessage("remove all notifications");
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted, including the foreground one and the
        // summary.
        manager.cancelAll();
    }
    public void clearAllNotifications() {
        // Sweeps ids 0 to 3098. The summary's random id can fall outside that range, so it is read
        // back and cancelled separately.
        for (int i = 0; i < 3099; i++) {
            cancelNotification(i);
        }
        cancelNotification(3);

        SharedPreferences settings = context.getSharedPreferences("ZoneAlarm", Context.MODE_PRIVATE);
        int prevNotificationId = settings.getInt("APP_NOTIFICATION_ID", -1);
        if (prevNotificationId != -1) {
            cancelNotification(prevNotificationId);
        }
    }

    public void cancelNotification(int notificationId) {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }

    public void cancelNotifications(int[] notificationIds) {
        for (int id : notificationIds) {
            cancelNotification(id);
        }
    }

    /**
     * The importance argument is really a flag mask that is ORed into notification.flags. For
     * example, passing Notification.FLAG_ONGOING_EVENT makes the notification ongoing, or on
     * pre-26 raises its priority to max. Passing 0 leaves the flags as built.
     */
    void postNotification(NotificationCompat.Builder notificationBuilder, int id, String channelId, int importance) {
        // A builder that sets its own content intent must also set the HAS_CONTENT_INTENT extra to
        // true, or the default MainActivity tap replaces its intent.
        if (!hasContentIntent(notificationBuilder)) {
            addContentIntent(notificationBuilder);
        }
        notificationBuilder.setColor(context.getResources().getColor(R.color.notification_color));

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (TextUtils.isEmpty(channelId)) {
                // An empty or null channel id falls back to the default-importance "risk_id"
                // channel.
                channelId = "risk_id";
            }
            notificationBuilder.setChannelId(channelId);
            if ((importance & Notification.FLAG_ONGOING_EVENT) != 0) {
                notificationBuilder.setOngoing(true);
            }
            notification = notificationBuilder.build();
        } else {
            notification = notificationBuilder.build();
            if ((importance & Notification.FLAG_ONGOING_EVENT) != 0) {
                notification.priority = Notification.PRIORITY_MAX;
            }
        }
        notification.flags |= importance;

        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
    }

    private boolean hasContentIntent(NotificationCompat.Builder notificationBuilder) {
        boolean result = false;
        if (notificationBuilder.getExtras() != null) {
            result = notificationBuilder.getExtras().getBoolean("HAS_CONTENT_INTENT", false);
        }
        return result;
    }

    /**
     * Unpacks the builder, channel and flag mask that AppNotification.create produced.
     */
    void postNotificationFromBuilder(AppNotification.BuiltNotification built, int notificationId) {
        postNotification(built.getBuilder(), notificationId, built.getChannelId(), built.getImportance());
    }
}
