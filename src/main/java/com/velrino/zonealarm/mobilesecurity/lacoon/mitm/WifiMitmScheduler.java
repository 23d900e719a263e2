/*
 * Schedules the repeating Mitm check through MitmAlarmScheduler, using a pending intent that
 * starts MitmIntentService with state 6. The interval depends on how long the device has stayed on
 * the current Wi-Fi BSSID: storeNetworkTime records the BSSID and first-seen time in preferences,
 * and shouldRandomize compares them with the cached NetworkCheckResult. Less than an hour on one
 * network gives random intervals of 7 to 10 minutes, after that a fixed 20 minutes; state 1
 * schedules an hourly recheck instead.
 */
package com.velrino.zonealarm.mobilesecurity.lacoon.mitm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.constants.AppConstants;
import com.velrino.zonealarm.mobilesecurity.checkresult.NetworkCheckResult;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class WifiMitmScheduler {
    private Context context;
    private MitmAlarmScheduler alarmScheduler;
    private Random random;

    private AppUtils2 utils;

    /**
     * 20 minutes is 1,200,000 ms, used once the device has stayed an hour on one network.
     */
    static final long DEFAULT_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(20);
    // random interval 7-10 mins.
    static final int MIN_RANDOM_INTERVAL_SECONDS = (int)TimeUnit.MINUTES.toSeconds(7);
    /**
     * The bounds are 420 and 600 seconds, both included.
     */
    static final int MAX_RANDOM_INTERVAL_SECONDS = (int)TimeUnit.MINUTES.toSeconds(10);

    /**
     * Used for state 1 only.
     */
    private static final long RECHECK_INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(1);
    private static final long RANDOMIZE_THRESHOLD_MILLIS = TimeUnit.HOURS.toMillis(1);

    public WifiMitmScheduler(Context context, AppUtils2 utils) {
        this.context = context;
        this.utils = utils;
        this.alarmScheduler = MitmAlarmScheduler.getInstance(context);
        // Seeded from the clock, so the random intervals differ between instances.
        this.random = new Random(System.currentTimeMillis());
    }

    /**
     * Returns null when AppUtils2.isInstallAllowed is false; request code 0 with
     * FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its extras.
     */
    private PendingIntent createPendingIntent() {
        Intent intent = new Intent(context, MitmIntentService.class);
        intent.setAction("com.velrino.zonealarm.mobilesecurity.lacoon.mitm.action.CHECKMITM");
        intent.putExtra("com.velrino.zonealarm.mobilesecurity.lacoon.mitm.extra.STATE", 6);

        PendingIntent pendingIntent = null;
        if (AppUtils2.isInstallAllowed()) {
            pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            String msg = "Don't create pending intent for schedule mitm service - not safe";
            AppUtils2.reportMessage(msg);
            AppLogger.info(msg);
        }
        return pendingIntent;
    }

    /**
     * Times here are in milliseconds, unlike the seconds in NetworkCheckResult's timestamp.
     */
    public static void storeNetworkTime(NetworkCheckResult checkResult, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AppConstants.appName, Context.MODE_PRIVATE);

        // A null or mobile result resets the id to "no-wifi" and the time to 0.
        if (checkResult == null || !checkResult.isWifi()) {
            AppLogger.info("Reset ongoing network's time");
            prefs.edit().putString(AppConstants.currentNetworkOngoingId, "no-wifi").putLong(AppConstants.currentNetworkOngoingTime, 0).commit();
            return;
        }
        String currentNetworkId = prefs.getString(AppConstants.currentNetworkOngoingId, "no-wifi");
        // Seeing the same BSSID again keeps the first-seen time, so the elapsed time counts from
        // when the network was first stored; a null BSSID changes nothing.
        if (checkResult.getBssid() == null || checkResult.getBssid().equals(currentNetworkId)) {
            AppLogger.debug(checkResult.getNetworkName() + " network already known");
            return;
        }
        AppLogger.info("Store new network time - " + checkResult.getNetworkName());
        prefs.edit().putString(AppConstants.currentNetworkOngoingId, checkResult.getBssid()).
                putLong(AppConstants.currentNetworkOngoingTime, System.currentTimeMillis()).commit();
    }

    long getIntervalMillis() {
        if (shouldRandomize()) {
            // A true answer means randomizing stops and the fixed interval is used.
            return DEFAULT_INTERVAL_MILLIS;
        }
        // nextInt(181) gives 0 to 180, plus 420, so 420 to 600 seconds; a draw of 0 gives 7
        // minutes.
        int seconds = random.nextInt(MAX_RANDOM_INTERVAL_SECONDS - MIN_RANDOM_INTERVAL_SECONDS + 1) + MIN_RANDOM_INTERVAL_SECONDS;
        return seconds * 1000L;
    }

    /**
     * Returns true only when the cached result's BSSID equals the stored id and at least one hour
     * has passed since it was stored; stored at T and checked at T plus 59 minutes gives false.
     */
    boolean shouldRandomize() {
        SharedPreferences prefs = context.getSharedPreferences(AppConstants.appName, Context.MODE_PRIVATE);
        String ongoingDetectedNetwork = prefs.getString(AppConstants.currentNetworkOngoingId, "no-wifi");
        NetworkCheckResult checkResult = NetworkCheckResult.getInstance(context, utils);
        if (checkResult != null && checkResult.getBssid() != null) {
            if (checkResult.getBssid().equals(ongoingDetectedNetwork)) {
                long currentNetworkTime = prefs.getLong(AppConstants.currentNetworkOngoingTime, 0);
                if (System.currentTimeMillis() - currentNetworkTime >= RANDOMIZE_THRESHOLD_MILLIS) {
                    AppLogger.debug("Stop randomize intervals");
                    return true;
                }
            }
        }
        AppLogger.info("Randomize interval");
        return false;
    }

    void cancel() {
        alarmScheduler.cancelArpService();
    }

    /**
     * State 0 uses the adaptive interval, state 1 the hourly recheck, and any other state
     * schedules nothing.
     */
    void schedule(int state) {
        if (state == 0) {
            long intervalMillis = getIntervalMillis();
            // Integer division truncates the logged minutes: 1,200,000 ms logs 20 and 421,000 ms
            // logs 7.
            AppLogger.debug("Interval time = " + (int)intervalMillis / (1000 * 60) + " minutes");
            alarmScheduler.scheduleArpService(createPendingIntent(), intervalMillis);

        } else if (state == 1) {
            alarmScheduler.scheduleArpService(createPendingIntent(), RECHECK_INTERVAL_MILLIS);
        }
    }
}
