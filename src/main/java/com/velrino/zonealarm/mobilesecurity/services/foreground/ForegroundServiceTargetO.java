/*
 * Android started (never bound) service that keeps the app in the foreground with a notification.
 * While running, it keeps a connectivity receiver registered and reports its state to the SDK
 * client. `requestStart` builds the notification, starts the service with `service_on=true` and
 * arms a one-shot alarm for `RetryReceiver` ten seconds later. The receiver calls `requestStart`
 * again while the service has not marked itself running, up to three times, counting attempts in
 * shared preferences. `requestStop` sends `service_on=false`, and `onStartCommand` chooses start
 * or stop from that extra. The static fields are shared by the static entry points, the running
 * instance and the receiver.
 */
package com.velrino.zonealarm.mobilesecurity.services.foreground;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.velrino.zonealarm.mobilesecurity.core.AppForegroundState;
import com.velrino.zonealarm.mobilesecurity.sdk.SdkService;
import com.velrino.zonealarm.mobilesecurity.receivers.ConnectivityChangedReceiver;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ForegroundServiceTargetO extends Service {

    /**
     * Package-private so the injector can write it; it is filled in `onCreate` and is null before
     * that.
     */
    SdkService stateHolder;

    NotificationHelper zaNotificationManager;

    SharedPreferences preferences;

    SubscriptionController appState;


    /**
     * Per-process flag: set only after `startForeground` succeeds, cleared on stop and in
     * `onDestroy`; it starts as false again when the process restarts.
     */
    private static boolean running = false;

    /**
     * Created lazily on registration and reset to null on unregistration, so a null value means
     * nothing is registered.
     */
    public static ConnectivityChangedReceiver connectivityReceiver = null;

    static private long serviceDelayMillis = 10000; // 10 sec

    /**
     * Built in `startWithRetry`, or in `startForegroundMode` if still null, and then reused;
     * nothing in this class clears it.
     */
    private static Notification foregroundNotification;

    public static boolean isRunning() {
        return running;
    }

    /**
     * The alarm is one-shot. The `PendingIntent` uses a fixed request code of 100 and
     * `FLAG_UPDATE_CURRENT`, so every call yields the same intent, and a new call replaces any
     * pending retry alarm rather than adding another.
     */
    private static void startWithRetry(Context context, NotificationHelper zaNotificationManager) {
        foregroundNotification = zaNotificationManager.buildForegroundNotification(context);

        Intent intent = new Intent(context, ForegroundServiceTargetO.class);
        intent.putExtra("service_on", true);
        // After `startForegroundService`, Android requires the service to call `startForeground`
        // soon; `onStartCommand` does this through `startForegroundMode`.
        context.startForegroundService(intent);

        // schedule retry
        AlarmManager systemService = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent retryBroadcast = new Intent(context, RetryReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 100, retryBroadcast, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            // A failure to schedule is only logged; the start request above has already been sent.
            systemService.set(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + serviceDelayMillis, pendingIntent);
        } catch (Exception e) {
            AppLogger.debug("performStartingService, Exception has been thrown", e);
        }
    }

    /**
     * Reuses the existing static receiver instance if there is one, else creates it before
     * registering.
     */
    private void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (connectivityReceiver == null)
            connectivityReceiver = new ConnectivityChangedReceiver();
        registerReceiver(connectivityReceiver, intentFilter);
    }

    /**
     * The notification is shown first, then the receiver is registered, then the SDK client and
     * `running` are updated. `running` therefore only becomes true once all steps have succeeded.
     */
    private void startForegroundMode() {
        if (foregroundNotification == null) {
            foregroundNotification = zaNotificationManager.buildForegroundNotification(getApplicationContext());
        }

        // Notification id 7 is fixed, so later calls update the same notification.
        startForeground(7, foregroundNotification);

        registerConnectivityReceiver();

        stateHolder.getSdkClient().setForegroundServiceRunning(true);
        running = true;
    }

    /**
     * A null context is logged and reported to Crashlytics, and nothing starts. Both foreground
     * branches start the service the same way and differ only in the log message. While `running`
     * is still false, each call starts the service again and re-arms the retry alarm.
     */
    static void requestStart(Context context, NotificationHelper zaNotificationManager) {
        if (context == null){
            AppLogger.error("Failed to start foreground service - context is null");
            FirebaseCrashlytics.getInstance().recordException(new Exception("Failed to start foreground service - context is null"));
        }else
        {
            if (!isRunning()) {
                if (AppForegroundState.isRunningInForeground()) {
                    AppLogger.info("Start foreground service");
                    startWithRetry(context, zaNotificationManager);
                } else {
                    AppLogger.info("Trying to start foreground service from the background");
                    startWithRetry(context, zaNotificationManager);
                }
            } else {
                AppLogger.info("Foreground service is running (no need to start it again)");
            }
        }
    }

    /**
     * Called from `onStartCommand` when `service_on` is false. `running` is cleared last, and
     * `onDestroy` clears it again.
     */
    private void stopForegroundMode() {
        stateHolder.getSdkClient().setForegroundServiceRunning(false);

        unregisterConnectivityReceiver();
        stopForeground(true);
        stopSelf();

        running = false;
    }

    /**
     * Uses `startService` rather than `startForegroundService`, since the service is expected to
     * be running already. The stop intent is only sent when `running` is true.
     */
    static void requestStop(Context context) {
        if (isRunning()) {
            AppLogger.info("Stop foreground service");
            if (context != null) {
                Intent intent = new Intent(context, ForegroundServiceTargetO.class);
                intent.putExtra("service_on", false);
                context.startService(intent);
            } else {
                AppLogger.error("Failed to stop foreground service - context is null");
                FirebaseCrashlytics.getInstance().recordException(new Exception("Failed to stop foreground service - context is null"));
            }
        } else {
            AppLogger.info("Do not stop foreground service from background (foreground service isn't alive anyway)");
        }
    }

    /**
     * The null check and the reset make this idempotent; it runs from both `stopForegroundMode`
     * and `onDestroy`.
     */
    private void unregisterConnectivityReceiver() {
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    /*
    ------------------------------------------------------------------------------------------
                            R E T R Y   R E C E I V E R
    ------------------------------------------------------------------------------------------
     */
    public static class RetryReceiver extends BroadcastReceiver {
        /**
         * Filled by injection at the start of `onReceive`; null before that.
         */
        SharedPreferences preferences;

        NotificationHelper zaNotificationManager;

        /**
         * Uses the given preferences if present, else opens the `PrefKeys.appName` file from
         * `context`. With both null it writes nothing.
         */
        private void resetRetryCount(Context context, SharedPreferences sharedPreferences) {

            if (sharedPreferences != null) {
                // reset retry counter
                sharedPreferences.edit().putInt(sp_name_number_of_retries, 1).commit();
            } else if (context != null) {
                // rebuild preferences
                SharedPreferences sp = context.getSharedPreferences(PrefKeys.appName, Context.MODE_PRIVATE);
                // reset retry counter
                sp.edit().putInt(sp_name_number_of_retries, 1).commit();
            }
        }

        /**
         * The counter defaults to 1. Counters 1, 2 and 3 each store the next value and call
         * `requestStart`, which arms the next alarm. At 4 the counter is reset to 1 and no alarm
         * is armed, so the chain ends. A running service also ends the chain, because no new alarm
         * is set.
         */
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Returns before injection, because injecting needs the application context.
            if (context == null) {
                AppLogger.warn("ForegroundServiceTargetO - context is null");
                return;
            }

            ((ZaApplication) context.getApplicationContext()).getZaComponent().inject(this);

            // check the number of retries
                int retryCounter = preferences.getInt(sp_name_number_of_retries, 1);

            // check if we are already alive
            if (isRunning()) {
                AppLogger.info("Foreground service is alive - stop retry starting the service");
            }
            // check how many times we have tried to start the service
            else if (retryCounter <= RETRY_MAX) {
                AppLogger.info("Retry starting foreground service. Retry #" + retryCounter);
                // save counter on disk
                preferences.edit().putInt(sp_name_number_of_retries, retryCounter + 1).commit();

                // This call re-arms the alarm, which keeps the retry chain going.
                requestStart(context, zaNotificationManager);
            } else {
                AppLogger.info("Stop retry starting the service - to many fails");
                // reset number of retries
                resetRetryCount(null, preferences);
            }
        }

        // 3 retries, 10 seconds each
        private static final int RETRY_MAX = 3;

        /***
         * the key for holding number of performed retries by foreground service in the preference file in the disk
         */
        private static final String sp_name_number_of_retries = "com.velrino.zonealarm.mobilesecurity.services.target26.ForegroundServiceTargetO.RetryReceiver.sp_number_of_retries";
    }

    /*
    ------------------------------------------------------------------------------------------
                                Lifecycle
    ------------------------------------------------------------------------------------------
     */

    @Override
    public void onCreate() {
        // Injection must run here, before `onStartCommand` and `onDestroy` use `stateHolder`,
        // `zaNotificationManager` and `preferences`.
        super.onCreate();

        ((ZaApplication)getApplicationContext()).getZaComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers destruction paths that skipped `stopForegroundMode`; with no receiver registered
        // it does nothing.
        unregisterConnectivityReceiver();
        running = false;
        // notice that service is dead
        preferences.edit().putInt(RetryReceiver.sp_name_number_of_retries, 1).commit();

        AppLogger.info("Foreground service has been destroyed");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.getBooleanExtra("service_on", false)) {
                // start service
                AppLogger.info("onStartCommand - start");
                startForegroundMode();
            } else {
                //stop service
                AppLogger.info("onStartCommand - stop");
                stopForegroundMode();
            }
        } else {
            AppLogger.info("Start foreground service from sticky restart");
            startForegroundMode();
        }
        // `START_STICKY` asks Android to recreate the service after its process is killed, which
        // leads to the null-intent branch above.
        return START_STICKY;
    }
}
