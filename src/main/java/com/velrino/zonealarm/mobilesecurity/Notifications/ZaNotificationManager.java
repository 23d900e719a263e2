/*
 * Builds, posts, schedules and cancels the app's Android notifications. A singleton created by
 * init holds the application context, and init also registers the notification channels on Android
 * O and later. handleNotificationAction routes a BaseNotification by its type either to
 * showBuiltNotification, which passes through postNotification, or to cancelling ids.
 * postNotification adds the main-activity tap intent, color, channel and option flags before
 * posting. The nested NotificationScheduler packs a NotificationBuilder into an AlarmManager
 * broadcast whose receiver later posts it through the same singleton, while other receivers reset
 * stored bookkeeping on dismissal and react to repeating alarms; shared preferences carry the
 * grouped safe-app notification id, counter and last app name between calls.
 */
package com.velrino.zonealarm.mobilesecurity.Notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.velrino.zonealarm.mobilesecurity.ActivationTracker;
import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.listener.NotificationListener;
import com.velrino.zonealarm.mobilesecurity.policy.DeviceUtils;
import com.velrino.zonealarm.mobilesecurity.policy.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.prefs.PreferenceKeys;
import com.crashlytics.android.Crashlytics;

import gr.cosmote.mobilesecurity.R;

import java.io.Serializable;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ZaNotificationManager {
    /**
     * Stays null until init runs; getInstance never creates it, so the receivers below that call
     * getInstance rely on init having run earlier in the same process.
     */
    private static ZaNotificationManager instance;
    private Context context;
    private final DeviceUtils appState;

    /**
     * Only init calls this, passing the application context so the singleton does not keep an
     * activity alive.
     */
    private ZaNotificationManager(Context context) {
        this.context = context;
        appState = DeviceUtils.getInstance();
    }

    /**
     * Creates four channels: threat_channel_id at high importance, risk_id and info_id at default
     * importance, and low_risk_id at minimum importance for the foreground-service notification.
     * It is called only on API 26+, where NotificationChannel exists. Creating a channel whose id
     * already exists updates only its name and description, so calling this again on a later init
     * is harmless.
     */
    private static void createNotificationChannels(Context context) {
        // create android channel for Notification
        Resources resources = context.getResources();
        NotificationManager notificationManager =
                context.getSystemService(NotificationManager.class);

        String name = resources.getString(R.string.threat_name_channel);
        String description = resources.getString(R.string.threat_description_channel);
        NotificationChannel channel = new NotificationChannel("threat_channel_id", name,
                NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(description);

        String name1 = resources.getString(R.string.risk_name_channel);
        String description1 = resources.getString(R.string.risk_description_channel);
        NotificationChannel channel1 = new NotificationChannel("risk_id", name1,
                NotificationManager.IMPORTANCE_DEFAULT);
        channel1.setDescription(description1);

        String name2 = resources.getString(R.string.info_name_channel);
        String description2 = resources.getString(R.string.info_description_channel);
        NotificationChannel channel2 = new NotificationChannel("info_id", name2,
                NotificationManager.IMPORTANCE_DEFAULT);
        channel2.setDescription(description2);

        String name3 = resources.getString(R.string.foreground_service_name_channel);
        String description3 = resources.getString(R.string.foreground_service_channel);
        NotificationChannel channel3 = new NotificationChannel("low_risk_id", name3,
                NotificationManager.IMPORTANCE_MIN);
        channel3.setDescription(description3);
        // Whether the launcher badge counts the foreground-service notification is a per-build
        // resource setting.
        channel3.setShowBadge(resources.getBoolean(R.bool.support_launch_icon_badge_for_foreground_service));

        // An extra vendor channel is registered by ActivationTracker with the same
        // NotificationManager and resources.
        ActivationTracker activationTracker = ActivationTracker.getInstance();
        // Register channel if necessary
        activationTracker.registerChannel(
                notificationManager,
                resources,
                "vendor_dedicate_channel_id");

        notificationManager.createNotificationChannel(channel);
        notificationManager.createNotificationChannel(channel1);
        notificationManager.createNotificationChannel(channel3);
        notificationManager.createNotificationChannel(channel2);
    }

    /**
     * Returns false only when the device is unprotected, no risk is detected and the category is
     * not 3. Example: unprotected, no risk, category 2 gives false; the same state with category 3
     * gives true; a protected device gives true for any category.
     */
    private boolean shouldShowNotification(BaseNotification notification) {
        // when user isDisabled, show only registration notifications (info_id)
        return !appState.isProtected() && !appState.isRiskDetected() && notification.getCategory() != 3 ?
                false : true;
    }

    public static void init(Context context) {
        // The application context is stored, while channel creation below only needs the passed
        // context for resources and the system service.
        instance = new ZaNotificationManager(context.getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels(context);
        }
    }

    /**
     * Clears every id the app is expected to use: the fixed range plus the stored safe-app id,
     * which is random and so usually lies outside that range.
     */
    public void cancelAllAppNotifications() {
        // cancel all previous notification
        int maxIdRange = 3099;

        // The bound is exclusive, so ids 0 through 3098 are cancelled.
        for (int i = 0; i < maxIdRange; ++i) {
            cancelNotification(i);
        }

        cancelNotification(3);

        // Cancel app notification
        SharedPreferences prefs = context.getSharedPreferences(PreferenceKeys.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // -1 is the "no grouped notification" value, written by clearAppNotificationId when the
        // user dismisses that notification.
        int notifyId = prefs.getInt("APP_NOTIFICATION_ID", -1);

        if (notifyId != -1) {
            cancelNotification(notifyId);
        }
    }

    /**
     * cancelAll removes every notification this app has posted, but alarms still pending in
     * NotificationScheduler are left in place and can post later.
     */
    public void removeAllNotifications() {
        AppLogger.info("remove all notifications");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    public static ZaNotificationManager getInstance() {
        return instance;
    }

    public void cancelNotification(int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and closes activities
     * stacked above it. With a null context it logs and returns null.
     */
    static Intent createMainActivityIntent(Context aContext) {
        if (aContext != null) {
            Intent intent = new Intent(aContext, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return intent;
        }
        String errorMsg = "Can't create main activity notification - context is null";
        DeviceUtils.logError(errorMsg);
        AppLogger.error(errorMsg);
        return null;
    }

    // low risk
    public static Notification buildForegroundServiceNotification(Context context) {
        // Uses the minimum-importance low_risk_id channel created in createNotificationChannels.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "low_risk_id");

        // open app
        Intent intent = createMainActivityIntent(context);
        intent.putExtra("FROM_NOTIFICATION", true);
        // Request code 7 keeps this PendingIntent separate from others aimed at MainActivity,
        // which use request codes 0, 8 and 20. FLAG_UPDATE_CURRENT refreshes the extras of an
        // existing one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 7, intent, PendingIntent.FLAG_UPDATE_CURRENT );

        Resources resources = context.getResources();

        String bigText = resources.getString(R.string.foreground_service_notification_text);
        int ic_notification_id = R.drawable.notification_icon;
        builder.setSmallIcon(ic_notification_id);
        builder.setContentTitle(resources.getString(R.string.foreground_service_notification_title));
        // The same string serves as the one-line collapsed text and, through BigTextStyle below,
        // as the expanded text.
        builder.setContentText((CharSequence) bigText);


        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(bigText);
        builder.setStyle(style);
        builder.setContentIntent(pendingIntent);
        builder.setColor(context.getResources().getColor(R.color.notification_color));

        // On API 20+ a "more details" action is added that reuses the tap PendingIntent, so both
        // open the same screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            String moreDetailsTxt = context.getResources().getString(R.string.more_details);
            builder.addAction(new NotificationCompat.Action(R.mipmap.more_details_icon, moreDetailsTxt, pendingIntent));
        }
        BaseNotification.ActionBuilder.addActions(builder, context);

        // A separate intent carries the hide extra under request code 8. FLAG_CANCEL_CURRENT drops
        // any earlier hide PendingIntent and issues a new one.
        intent = createMainActivityIntent(context);
        intent.putExtra("hide_foreground_service_dialog", true);
        PendingIntent hidePendingIntent = PendingIntent.getActivity(context, 8, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Icon 0 gives the action a text-only button; it is added only on Android O and later.
            builder.addAction(new NotificationCompat.Action(0, resources.getString(R.string.hide), hidePendingIntent));

        }
        return builder.build();
    }

    /**
     * The registration check comes before type dispatch, so an unregistered user never sees a type
     * 2 notification; instead its cancel ids are cleared whatever its type. Type 2 is shown when
     * shouldShowNotification allows it, type 3 cancels ids, and other types do nothing. The return
     * value is always null.
     */
    public Void handleNotificationAction(BaseNotification notification) {

        if (notification.getType() == 0) {
            AppLogger.warn("Notification action is unknown");
            return null;
        }

        if (LicenseManager.getInstance().isRegistered() == false) {
            AppLogger.info("Remove all notifications - user is not registered");
            removeNotifications(notification.getCancelId());
            return null;
        }
        if (notification.getType() == 2) {

            if (shouldShowNotification(notification)) {

                BaseNotification.ActionBuilder builder = notification.createActionBuilder(context);
                if (builder != null) {
                    showBuiltNotification(builder, notification.getNotificationId());
                } else {
                    AppLogger.error("Notification builder is null");
                }
            }
        } else if (notification.getType() == 3) {
            removeNotifications(notification.getCancelId());
        }
        return null;
    }

    /**
     * Unpacks an ActionBuilder into postNotification's arguments, so its channel and options
     * decide how the notification is posted.
     */
    void showBuiltNotification(BaseNotification.ActionBuilder action, int id) {
        postNotification(action.getBuilder(), id, action.getChannelId(), action.getOptions());
    }

    /**
     * Every notification posted here gets MainActivity as its tap target with request code 0,
     * replacing any content intent the caller set on the builder. The options are Notification
     * flag bits: they are ORed into flags, and bit 1 (value 2, FLAG_ONGOING_EVENT) also raises
     * visibility. Example: options 0x12 sets FLAG_AUTO_CANCEL (0x10) and FLAG_ONGOING_EVENT (0x2).
     */
    void postNotification(NotificationCompat.Builder builder,
                          int id,
                          String channelId,
                          int notificationOptions) {
        Intent intent = createMainActivityIntent(context);
        intent.putExtra("FROM_NOTIFICATION", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);
        builder.setColor(context.getResources().getColor(R.color.notification_color));
        // Before Lollipop the app icon is scaled to 48dp as the large icon. A failure is logged
        // and reported, and the notification is still posted without it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                Bitmap bitmap = BitmapFactory.decodeResource(
                        context.getResources(),
                        R.mipmap.icon);

                final int NOTIFICATION_ICON_SIZE_IN_DP = 48;
                int size = appState.dpToPx(NOTIFICATION_ICON_SIZE_IN_DP);
                builder.setLargeIcon(Bitmap.createScaledBitmap(bitmap, size, size, true));
            } catch (Exception e) {
                AppLogger.error("Failed to create large notification icon", e);
                DeviceUtils.reportException(new Exception("Failed to create large notification icon", e));
            }
        }

        // Build the notification
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A null or empty channel id falls back to risk_id, so a notification on O+ is never
            // built without a channel.
            if (TextUtils.isEmpty(channelId)) {
                builder.setChannelId("risk_id");
            } else {
                builder.setChannelId(channelId);
            }

            if ((notificationOptions & (1 << 1)) != 0) {
                builder.c(true);
            }

            notification = builder.build();
        } else {
            notification = builder.build();

            // Before O there are no channels, so bit 1 maps to maximum priority set on the built
            // notification instead.
            if ((notificationOptions & (1 << 1)) != 0) {
                notification.priority = NotificationCompat.PRIORITY_MAX;
            }
        }
        // Applied after build so the caller's flag bits are added on top of what the builder
        // produced.
        notification.flags |= notificationOptions;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already showing replaces that notification instead of adding
        // a second one.
        notificationManager.notify(id, notification);
    }

    public void removeNetworkNotifications() {
        // Ids 2 and 3 are the network-related notifications.
        cancelNotification(2);
        cancelNotification(3);
        AppLogger.info("No network - all network notifications are removed");
    }

    /**
     * Cancels each id in order; an empty array does nothing.
     */
    public void removeNotifications(int[] notificationIds) {
        for (int notificationId : notificationIds) {
            cancelNotification(notificationId);
        }
    }

    /**
     * Each name goes through showAppSafeNotification in turn, so several names update one grouped
     * notification, with the counter rising once per name.
     */
    public void showSafeAppNotifications(List<String> appNames) {
        for (String appName : appNames) {
            showAppSafeNotification(appName);
        }
    }

    /**
     * Keeps one grouped notification for apps found safe, growing its text with each call while
     * the previous one is still showing. Example: app A first gives a random id, count 1 and the
     * one-app text; then B gives count 2 and the two-app text naming B and A; then C gives count 3
     * and the many-apps text with "3". Nothing is shown when the device is not protected.
     */
    private void showAppSafeNotification(String appName) {
        int notifyId = -1;
        int safeAppNotificationCounter = 1;

        if (appState.isProtected()) {
            SharedPreferences prefs = context.getSharedPreferences(PreferenceKeys.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
            notifyId = prefs.getInt("APP_NOTIFICATION_ID", -1);

            // A missing id means no grouped notification is showing, either the first time or
            // after the user dismissed it, so a new random id is picked and the count restarts at
            // 1.
            if (notifyId == -1) {
                Random rnd = new Random();
                notifyId = rnd.nextInt();
            } else {
                // get previous notification
                safeAppNotificationCounter = prefs.getInt("APP_NOTIFICATION_COUNT", 1);
                safeAppNotificationCounter++;
            }

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, "risk_id");
            String title = context.getResources().getString(R.string.long_app_name);

            Intent intent = new Intent(context, MainActivity.class);
            intent.setAction(DeviceUtils.ACTION_SHOW_DETAILS);

            String bigText;
            if (safeAppNotificationCounter == 1)
                bigText = String.format(context.getResources().getString(R.string.notification_one_app_safe), appName);
            else if (safeAppNotificationCounter == 2) {
                // The app name saved by the previous call becomes the second name; if it is
                // missing or empty, the variant with one name is used.
                String appNameNewNotifData = prefs.getString("APP_NOTIFICATION_LAST_APP_NAME", null);
                if ((appNameNewNotifData != null) && (!appNameNewNotifData.isEmpty()))
                    bigText = String.format(context.getResources().getString(R.string.notification_two_apps_safe), appName, appNameNewNotifData);
                else
                    bigText = String.format(context.getResources().getString(R.string.notification_two_apps_safe_no_name), appName);
            } else
                bigText = String.format(context.getResources().getString(R.string.notification_many_apps_safe), String.valueOf(safeAppNotificationCounter));


            // NEW_TASK matches how this intent is built directly from the stored context, not
            // through createMainActivityIntent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Intent intentDeleteNotif = new Intent(context, NotificationDeletedReceiver.class);
            // The delete intent carries no extras, so NotificationDeletedReceiver takes its
            // clearAppNotificationId branch, resetting the stored id to -1 so the next safe app
            // starts a fresh count.
            PendingIntent deletedPendingIntent = PendingIntent.getBroadcast(context, 2020, intentDeleteNotif, PendingIntent.FLAG_CANCEL_CURRENT);

            // Using notifyId as the request code ties this PendingIntent to the current grouped
            // notification, and FLAG_CANCEL_CURRENT replaces an older one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            builder.setContentTitle(title);
            builder.setContentText((CharSequence) bigText);
            builder.setSmallIcon(R.drawable.notification_icon);
            builder.a(true);
            builder.setContentIntent(pendingIntent);
            builder.setDeleteIntent(deletedPendingIntent);
            builder.setColor(context.getResources().getColor(R.color.notification_color));

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                builder.setLargeIcon(
                        loadScaledBitmap(R.drawable.welcome));
            }

            Intent detailsIntent = new Intent(context, MainActivity.class);
            // A separate request code, 20, keeps the details action's PendingIntent apart from the
            // tap intent.
            PendingIntent detailsPendingIntent = PendingIntent.getActivity(context, 20, detailsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.addAction(new NotificationCompat.Action(R.mipmap.more_details_icon, context.getResources().getString(R.string.more_details), detailsPendingIntent));

            // The shared actions are added only for registered users.
            if (LicenseManager.getInstance().isRegistered()) {
                BaseNotification.ActionBuilder.addActions(builder, context);
            }

            Notification n = builder.build();
            // The notification goes away when tapped, and defaults 0 turns off the default sound,
            // vibration and lights.
            n.flags |= Notification.FLAG_AUTO_CANCEL;
            n.defaults = 0;

            // State is saved synchronously with commit before posting, so a following call in the
            // same loop already sees the new id and count.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("APP_NOTIFICATION_ID", notifyId);
            editor.putInt("APP_NOTIFICATION_COUNT", safeAppNotificationCounter);
            editor.putString("APP_NOTIFICATION_LAST_APP_NAME", appName);
            editor.commit();

            final Notification notification = n;
            final NotificationManager finalNotificationManager = notificationManager;
            final int notifyIdFinal = notifyId;

            // The post runs on the Timer's own thread with no delay; cancelling the timer inside
            // the task ends that thread after its single run.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    finalNotificationManager.notify(notifyIdFinal, notification);
                    timer.cancel();
                }
            }, 0);
        } else {
            AppLogger.info("Disable Notifications");
        }
    }

    /**
     * Decodes the resource and scales it to a 64dp square using the device density from
     * DeviceUtils.
     */
    Bitmap loadScaledBitmap(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        int size = appState.dpToPx(64);
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    /**
     * Sends a NotificationBuilder through AlarmManager as a bundle, so the notification is rebuilt
     * and posted by SchedulerReceiver when the alarm fires.
     */
    public static class NotificationScheduler {
        private static final String TAG = NotificationScheduler.class.getSimpleName();
        /**
         * Makes the read, increment and write of NEXT_NOTIFICATION_ID atomic within the process,
         * so two concurrent schedules cannot get the same id.
         */
        private final static Object LOCK = new Object();

        /**
         * Rebuilds the notification from the alarm intent. It stops with a log if the bundle gives
         * no builder, the builder lacks title, text or icon, or the id extra is missing; otherwise
         * it posts on info_id and then notifies the listener.
         */
        public static class SchedulerReceiver extends BroadcastReceiver {
            public @Override void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getBundleExtra("notification_builder");
                NotificationBuilder notificationBuilder = NotificationBuilder.fromBundle(bundle);
                if (notificationBuilder == null) {
                    AppLogger.error(TAG + ".SchedulerReceiver, onReceive: notificationBuilder is null");
                    if (DeviceUtils.getInstance().isCrashlyticsEnabled()) {
                        Crashlytics.logException(new Exception("schedule notification builder is null"));
                    }
                    return;
                }

                if (!notificationBuilder.isValid()) {
                    AppLogger.error(TAG + ".SchedulerReceiver, onReceive: not receive essential data (title or text or icon) for notification");
                    return;
                }

                int notificationId = intent.getIntExtra("regular_notification_id", -1);
                if (notificationId == -1) {
                    AppLogger.error(TAG + ".SchedulerReceiver, onReceive: Intent doesn't hold notification id");
                    return;
                }

                //create notification
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                builder.setContentTitle(notificationBuilder.getTitle());
                builder.setContentText((CharSequence) notificationBuilder.getText());
                builder.setSmallIcon(notificationBuilder.getIcon().intValue());

                String bigText = notificationBuilder.getBigText();
                if (bigText != null) {
                    NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                    style.bigText(bigText);

                    builder.setStyle(style);
                }

                NotificationBuilder.ButtonData buttonData = notificationBuilder.getButtonData();
                if (buttonData != null) {
                    builder.addAction(buttonData.getIcon().intValue(), buttonData.getTitle(), buttonData.getPendingIntent());
                }
                // A missing options value means no extra flags.
                int notificationOptions = (notificationBuilder.getOptions() == null) ? 0 : notificationBuilder.getOptions().intValue();

                ZaNotificationManager ourNotificationManager = ZaNotificationManager.getInstance();
                ourNotificationManager.postNotification(builder, notificationId, "info_id", notificationOptions);

                // The listener travels in the bundle as a Serializable and is called only after
                // the notification has been posted.
                Serializable notificationListener = bundle.getSerializable("listener");
                if ((notificationListener != null) && (notificationListener instanceof NotificationListener)) {
                    ((NotificationListener) notificationListener).onNotificationShown(context);
                }
            }
        }

        private final NotificationBuilder builder;

        /**
         * Rejects null right away so scheduling never has to check the builder.
         */
        public NotificationScheduler(NotificationBuilder notificationBuilder) throws Exception {
            if (notificationBuilder == null) {
                throw new Exception("notification builder is null");
            }

            builder = notificationBuilder;
        }

        /**
         * schedules the notification.
         *
         * @param context a Context of the application package implementing this class.
         * @param type    The type of alarm to be set.
         * @param delay   The length of time in milliseconds which the scheduler will wait before showing the notification.
         * @param listener The listener to trigger after showing the notification
         * @return an id for the scheduled notification. you can use that Id to cancel the scheduled notification.
         */
        public int scheduleNotification(Context context, int type, long delay, NotificationListener listener) {
            return scheduleNotificationWithIntent(context, new Intent(context, SchedulerReceiver.class), type, delay, listener);
        }

        /**
         * The intent's component is always changed to SchedulerReceiver, while the caller's action
         * and data stay and help identify the PendingIntent. A builder with a fixed id reuses it;
         * otherwise the id comes from a stored counter that is advanced under LOCK. The returned
         * id is needed to cancel later.
         */
        public int scheduleNotificationWithIntent(Context context, Intent intent, int type, long delay, NotificationListener listener) {
            intent.setClass(context, SchedulerReceiver.class);

            Bundle bundle = builder.toBundle();
            if (listener != null) {
                bundle.putSerializable("listener", listener);
            }
            intent.putExtra("notification_builder", bundle);

            int notificationId;
            if (builder.hasFixedId()) {
                notificationId = builder.getNotificationId();
            } else {
                synchronized (LOCK) {
                    SharedPreferences prefs = context.getSharedPreferences(PreferenceKeys.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
                    notificationId = prefs.getInt(PreferenceKeys.NEXT_NOTIFICATION_ID, 1073741823);
                    prefs.edit().putInt(PreferenceKeys.NEXT_NOTIFICATION_ID, notificationId + 1).commit();
                }
            }
            intent.putExtra("regular_notification_id", notificationId);

            // The notification id is also the request code, so each scheduled notification has its
            // own PendingIntent; FLAG_CANCEL_CURRENT means rescheduling a fixed id replaces its
            // earlier alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            long triggerAtMillis;
            // RTC types count wall-clock time and the others count time since boot, so the base
            // must match the type. Example: ELAPSED_REALTIME with delay 60000 fires at
            // elapsedRealtime() + 60000.
            if (type == AlarmManager.RTC_WAKEUP || type == AlarmManager.RTC) {
                triggerAtMillis = System.currentTimeMillis();
            } else {
                triggerAtMillis = SystemClock.elapsedRealtime();
            }
            triggerAtMillis += delay;
            // On API 19+ set is inexact, so the system may deliver the alarm somewhat later than
            // requested.
            alarmManager.set(type, triggerAtMillis, pendingIntent);

            return notificationId;
        }

        /**
         * Cancels a scheduled notification.
         *
         * @param context        a Context of the application package implementing this class.
         * @param notificationId The id of the notification to be cancelled.
         */
        public static void cancelScheduledNotification(Context context, int notificationId) {
            cancelScheduledNotificationWithIntent(context, new Intent(context, SchedulerReceiver.class), notificationId);
        }

        /**
         * To match the scheduled alarm, the intent must have the same action and data as the one
         * passed when scheduling; extras are ignored in that match. Both the pending alarm and any
         * notification already shown under the id are removed.
         */
        public static void cancelScheduledNotificationWithIntent(Context context, Intent intent, int notificationId) {
            intent.setClass(context, SchedulerReceiver.class);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);

            ZaNotificationManager ourNotificationManager = ZaNotificationManager.getInstance();
            ourNotificationManager.cancelNotification(notificationId);
        }
    }

    public static class NotificationDeletedReceiver extends BroadcastReceiver {

        /**
         * The stored "notification_id" string has one character per id starting at 1000, and the
         * dismissed id's position is set to '0'. Example: id 1003 changes index 3; a missing extra
         * defaults to 1000, index 0.
         */
        private void markNotificationDeleted(Context context, Intent intent) {

            int notificationId = intent.getIntExtra("notification_id", 1000);
            SharedPreferences prefs = context.getSharedPreferences(PreferenceKeys.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
            String regPromoStr = prefs.getString("notification_id", "0000000000");
            char[] data = regPromoStr.toCharArray();
            data[notificationId - 1000] = '0';
            prefs.edit().putString("notification_id", String.copyValueOf(data)).commit();

            AppLogger.info("delete notification (id) = " + notificationId);
        }


        public @Override void onReceive(Context context, Intent intent) {
            AppLogger.info("NotificationDeletedReceiver - onReceive");
            // Only the extra value "6" selects the per-id update; any other intent, including a
            // null one or the safe-app delete intent, clears the grouped safe-app id.
            if( (intent != null) && ("6".equals(intent.getStringExtra("notification_deletion_intent_extra"))) ) {
                markNotificationDeleted(context, intent);
            } else {
                clearAppNotificationId(context);
            }
        }

        /**
         * Writes -1, the value that makes showAppSafeNotification start a new grouped notification
         * and makes cancelAllAppNotifications skip the stored id.
         */
        public static void clearAppNotificationId(Context context) {
            SharedPreferences prefs = context.getSharedPreferences(PreferenceKeys.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("APP_NOTIFICATION_ID", -1);
            editor.commit();
        }
    }

    public static class RepeatingAlarmReceiver extends BroadcastReceiver {

        /**
         * The intent has no action or extras, so it matches an alarm registered for this receiver
         * with the same request code. The shown notification is also cancelled by its own id,
         * which can differ from the request code.
         */
        public static void cancelRepeatingAlarm(Context context, int pendingIntendReqId, int notificationId) {
            Intent regIntent = new Intent(context, RepeatingAlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, pendingIntendReqId, regIntent,  PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            ZaNotificationManager ourNotificationManager = ZaNotificationManager.getInstance();
            ourNotificationManager.cancelNotification(notificationId);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistered users are sent to AlarmHandler.handleAlarms and no prompt is posted
            // here.
            LicenseManager lm = LicenseManager.getInstance();
            if (lm.isRegistered() == false) {
                handleUnregisteredAlarms(context);
                return;
            }

            if (intent != null) {
                int repeatingAlarmType = intent.getIntExtra("repeating_alarm_type", -1);
                // Only type 3 is handled: it shows a RegisterPrompt through
                // handleNotificationAction and then passes the intent on to set up the next alarm;
                // other types are ignored.
                if (repeatingAlarmType == 3) {
                    ZaNotificationManager ourNotificationManager = ZaNotificationManager.getInstance();
                    ourNotificationManager.handleNotificationAction(new RegisterPrompt());

                    // Handle next alarm
                    AlarmHandler.handleAlarmIntent(intent);
                }
            }
        }

        /**
         * Public and static so code outside onReceive can trigger the same unregistered-alarm
         * handling.
         */
        public static void handleUnregisteredAlarms(Context context) {

            AppLogger.info("User isn't registered - handling repeating alarms");
            AlarmHandler.handleAlarms(context);
        }
    }
}
