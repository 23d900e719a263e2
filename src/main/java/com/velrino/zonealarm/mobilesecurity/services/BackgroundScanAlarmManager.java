/*
 * Schedules a daily repeating broadcast to BackgroundScanAlarmReceiver through AlarmManager and
 * keeps a persisted on/off flag for background scans. enableBackgroundScans and
 * disableBackgroundScans notify every registered ContextLifecycleListener with onAttach or
 * onDetach and then write the flag, both under a shared static lock. scheduleFirstRoutineAlarm
 * runs once per injected preferences store: it records last_routine_scan_time and sets the first
 * alarm an hour ahead. checkRoutineAlarm reschedules the alarm one minute ahead when more than a
 * day has passed since that recorded time. buildReport puts the current flag into a log message.
 */
package com.velrino.zonealarm.mobilesecurity.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.Logger.DataMessageBuilder;
import com.velrino.zonealarm.mobilesecurity.Logger.LogCategory;
import com.velrino.zonealarm.mobilesecurity.callbacks.ContextLifecycleListener;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

public class BackgroundScanAlarmManager {

    /**
     * Static, so every instance and the static isBackgroundScanEnabled serialize on one monitor
     * when they read or write the enabled flag.
     */
    private static final Object LOCK = new Object();

    private final AlarmManager alarmManager;
    private final Context context;
    /**
     * A HashSet, so adding an equal listener twice notifies it only once; addListener and
     * clearListeners change it without taking LOCK.
     */
    private final HashSet<ContextLifecycleListener> listeners = new HashSet<>();
    private final SharedPreferences preferences;

    public BackgroundScanAlarmManager(Context context, SharedPreferences preferences, AlarmManager alarmManager) {
        this.context = context;
        this.alarmManager = alarmManager;
        this.preferences = preferences;
    }

    /**
     * Defaults to true when the key was never written, so scans count as enabled until
     * disableBackgroundScans has run once.
     */
    public static boolean isBackgroundScanEnabled(Context context) {
        synchronized (LOCK) {
            return context.getSharedPreferences(PrefKeys.appName, Context.MODE_PRIVATE).getBoolean(PrefKeys.backgroundScansEnabledKey, true);
        }
    }

    /**
     * nextCheckTime is an absolute wall-clock time in milliseconds, not an interval. RTC does not
     * wake a sleeping device, and the repeat is every 86400000 ms (24 h), with timing the system
     * may shift. Because the PendingIntent uses the same request code and intent each time, a
     * later call replaces the alarm already set instead of adding a second one.
     */
    private void scheduleRoutineCheck(long nextCheckTime) {
        AppLogger.info("Schedule routine check (interval: " + nextCheckTime + ")");
        Intent intent = new Intent(context, BackgroundScanAlarmReceiver.class);
        intent.putExtra("com.velrino.zonealarm.mobilesecurity.services.ALARM_TYPE",
                1);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                1,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setInexactRepeating(AlarmManager.RTC, nextCheckTime,
                86400000L,
                pendingIntent);
    }

    /**
     * Listeners are told before the flag is stored; commit() writes synchronously, and its result
     * is ignored.
     */
    public void enableBackgroundScans() {
        synchronized (LOCK) {
            for (ContextLifecycleListener l : listeners) {
                l.onAttach(context);
            }
            context.getSharedPreferences(PrefKeys.appName, Context.MODE_PRIVATE).edit().putBoolean(PrefKeys.backgroundScansEnabledKey, true).commit();
            AppLogger.info("Background alarms is ON");
        }
    }

    public void disableBackgroundScans() {
        synchronized (LOCK) {
            for (ContextLifecycleListener l : listeners) {
                l.onDetach(context);
            }
            context.getSharedPreferences(PrefKeys.appName, Context.MODE_PRIVATE).edit().putBoolean(PrefKeys.backgroundScansEnabledKey, false).commit();
            AppLogger.info("Background alarms is OFF");
        }
    }

    public void clearListeners() {
        listeners.clear();
        AppLogger.info("Clear Background Scan Alarm Manager");
    }

    public DataMessageBuilder buildReport() {
        DataMessageBuilder builder = new DataMessageBuilder(LogCategory.BACKGROUND_SCANS);
        builder.setTitle("Background scans");
        builder.addEntry("Enabled", isBackgroundScanEnabled(context));
        return builder;
    }

    public void addListener(ContextLifecycleListener listener) {
        this.listeners.add(listener);
    }

    /**
     * The first_time_routine_scan key defaults to true and is set false after scheduling, so later
     * calls do nothing. Example: at time T it stores T and sets the first alarm at T + 3600000,
     * then daily after that.
     */
    public void scheduleFirstRoutineAlarm() {

        if (preferences.getBoolean("first_time_routine_scan", true)) {

            AppLogger.info("Schedule first routine alarm");

            //set first run
            long next = System.currentTimeMillis();
            preferences.edit().putLong("last_routine_scan_time", next).commit();
            //alarm
            scheduleRoutineCheck(next + TimeUnit.HOURS.toMillis(1));
            // Cleared only after the alarm is set, so if scheduling throws, the next call tries
            // again.
            preferences.edit().putBoolean("first_time_routine_scan", false).commit();

        }
    }

    /**
     * Example: last = T, now = T + 86400001 → the condition holds and the alarm restarts at now +
     * 60000, then repeats daily. A missing key reads as 0, which always triggers a reschedule.
     */
    public void checkRoutineAlarm() {

        long now = System.currentTimeMillis();

        if (preferences.getLong("last_routine_scan_time", 0) +
                86400000L < now) {
            AppLogger.info("Routine alarm hasn't went off at the expected time. Trigger alarm now");
            scheduleRoutineCheck(now + TimeUnit.MINUTES.toMillis(1));
        }
    }
}
