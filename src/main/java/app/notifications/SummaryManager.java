/*
 * Schedules and cancels a weekly summary notification through WorkManager. scheduleSummary turns a
 * WeekTime into the next future instant of that weekday and time. It can store that instant in
 * SharedPreferences, and it enqueues a unique periodic work request that repeats every 7 days with
 * an initial delay up to that instant. getSummaryTime reads the stored instant back, or builds a
 * default when none is stored. stopAlarm, also reached through onUserNotRegistered, cancels the
 * same unique work and the shown notification. The preference key and the unique work name are the
 * state these methods share.
 */
package app.notifications;

import androidx.work.WorkManager;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Data;

import kotlin.jvm.internal.Intrinsics;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.Notifications.SummaryNotificationWorker;

import app.daytime.DayNames;
import app.daytime.WeekTime;
import app.daytime.WeekTimes;
import app.log.Logger;
import app.prefs.PreferenceKeys;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public final class SummaryManager {
    
    public static final Companion companion = new Companion(null);
    public static final int MAX_ITEMS;
    private final Context applicationContext;
    /**
     * Holds the next summary instant, in epoch millis, under
     * PreferenceKeys.dayAndTimeModelInMillisKey. A read of -1 means nothing has been stored.
     */
    private final SharedPreferences preferences;
    private final NotificationHelper notificationManager;

    static {
        MAX_ITEMS = 8;
    }

    public SummaryManager(SharedPreferences sharedPreferences, Context context, NotificationHelper notificationHelper) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        Intrinsics.checkNotNullParameter(context, "applicationContext");
        Intrinsics.checkNotNullParameter(notificationHelper, "zaNotificationManager");
        this.preferences = sharedPreferences;
        this.applicationContext = context;
        this.notificationManager = notificationHelper;
    }

    // Moves forward day by day until the requested day of week, then sets the time of day.
    private final Calendar nextOccurrence(int day, int hour, int minutes) {
        Calendar dayOfWeek = Calendar.getInstance();
        // The day must be 1 (Sunday) to 7 (Saturday), or this loop never ends.
        while (dayOfWeek.get(Calendar.DAY_OF_WEEK) != day) {
            dayOfWeek.add(Calendar.DATE, 1);
        }
        // Zeroing seconds and millis drops the current clock's leftovers, so the result falls
        // exactly on the minute.
        dayOfWeek.set(Calendar.HOUR_OF_DAY, hour);
        dayOfWeek.set(Calendar.MINUTE, minutes);
        dayOfWeek.set(Calendar.SECOND, 0);
        dayOfWeek.set(Calendar.MILLISECOND, 0);
        Intrinsics.checkNotNullExpressionValue(dayOfWeek, "calendar");
        return dayOfWeek;
    }

    private final long nextSummaryMillis(WeekTime dayAndTime) {
        int hour = dayAndTime.getHour();
        int minutes = dayAndTime.getMinute();
        // WeekTime's day is shifted by one into Calendar's 1..7 range, so getDay() must be 0..6.
        // For example, getDay() 2 gives 3, which is Calendar.TUESDAY.
        Calendar calendar = nextOccurrence(dayAndTime.getDay() + 1, hour, minutes);
        Calendar now = Calendar.getInstance();
        // Example: on a Tuesday at 10:00, a Tuesday 09:00 target first lands on today at 09:00.
        // That has passed, so 7 days are added and the target becomes next Tuesday at 09:00. A
        // Tuesday 18:00 target stays today.
        if (calendar.getTimeInMillis() < now.getTimeInMillis()) {
            Logger.infoMessage("SummaryManager: Weekly summary schedule time has passed. Schedule next notification same time next week (7 day)");
            calendar.add(Calendar.DATE, 7);
        }
        return calendar.getTimeInMillis();
    }

    private final void scheduleWork(Context context, long time) {
        WorkManager instance = WorkManager.getInstance(context);
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance(context)");
        // The target instant travels in the input data under "date_field", which logNextSummary
        // reads back.
        Data data = new Data.Builder().putInt("repeating_alarm_type", 3).putLong("date_field", time).build();
        Intrinsics.checkNotNullExpressionValue(data, "Builder()\n            .p\u2026lis)\n            .build()");
        // The first run waits until the target instant, and the work then repeats every 7 days
        // from there.
        long delayInMillis = time - Calendar.getInstance().getTimeInMillis();
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(SummaryNotificationWorker.class, 7L, TimeUnit.DAYS).setInitialDelay(delayInMillis, TimeUnit.MILLISECONDS).setInputData(data).build();
        // The unique name is shared with stopAlarm's cancel. With UPDATE, pending work under that
        // name is updated to this request instead of a second job being queued, so repeated
        // scheduling keeps a single weekly job.
        instance.enqueueUniquePeriodicWork("weekly_summary_work_manager", ExistingPeriodicWorkPolicy.UPDATE, workRequest);
        Logger.infoMessage("SummaryManager: Set alarm for next summary notification: " + WeekTimes.fromMillis(time));
    }

    private final void storeSummaryTime(long time) {
        Logger.infoMessage("SummaryManager: Store new weekly-summary time: " + WeekTimes.fromMillis(time));
        // commit() writes synchronously, and its boolean result is ignored.
        this.preferences.edit().putLong(PreferenceKeys.dayAndTimeModelInMillisKey, time).commit();
    }

    public final WeekTime getSummaryTime(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The stored value is an instant, turned back into a day and time with
        // WeekTimes.fromMillis. A value of -1 marks nothing stored and falls through to the
        // default below.
        long millis = this.preferences.getLong(PreferenceKeys.dayAndTimeModelInMillisKey, -1);
        if (millis != -1) {
            WeekTime weekTimeFromMillis = WeekTimes.fromMillis(millis);
            Intrinsics.checkNotNullExpressionValue(weekTimeFromMillis, "{\n            DayAndTime\u2026mMillis(millis)\n        }");
            return weekTimeFromMillis;
        }
        // The fallback maps WeekTime.defaultTime() through WeekTimes.toLocalDay, using day names
        // built from the given context.
        WeekTime local = WeekTimes.toLocalDay(DayNames.create(context), WeekTime.defaultTime());
        Intrinsics.checkNotNullExpressionValue(local, "{\n            DayAndTime\u2026DefaultModel())\n        }");
        return local;
    }

    public final void logNextSummary(Data data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Reads -1 when the key is absent, and then nothing is logged.
        long millis = data.getLong("date_field", -1);
        if (millis != -1) {
            Logger.infoMessage("SummaryManager: Next Weekly-Summary notification in next week, at: " + WeekTimes.fromMillis(millis));
        }
    }

    public final void onUserNotRegistered() {
        Logger.infoMessage("User isn't registered - handling repeating alarms");
        stopAlarm();
    }

    public final void scheduleSummary(Context context, WeekTime weekTime, boolean store) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(weekTime, "dayAndTimeModel");
        Logger.infoMessage("SummaryManager: Scheduling weekly summary notification [time=" + weekTime + ", store=" + store + ']');
        // The target instant is computed once and used for both storing and the work request, so
        // the stored and scheduled times always agree.
        long nextSummaryMillis = nextSummaryMillis(weekTime);
        if (store) {
            storeSummaryTime(nextSummaryMillis);
        }
        scheduleWork(context, nextSummaryMillis);
    }

    public final void stopAlarm() {
        Logger.infoMessage("SummaryManager: Weekly summary alarm stopped");
        // Uses the application context held since construction, so callers such as
        // onUserNotRegistered need no context of their own.
        WorkManager instance = WorkManager.getInstance(this.applicationContext);
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance(applicationContext)");
        instance.cancelUniqueWork("weekly_summary_work_manager");
        // Besides cancelling future runs, removes the notification with id 12 through the helper.
        this.notificationManager.cancelNotification(12);
    }

    // Bit 2 of the mask selects the stored summary time, bit 4 turns off storing.
    public static void scheduleSummaryWithDefaults(SummaryManager manager, Context context, WeekTime weekTime,
            boolean store, int mask, Object marker) {
        // Example: mask 6 schedules from the stored or default time with store forced to false.
        // Mask 0 passes weekTime and store through unchanged.
        manager.scheduleSummary(context, (mask & 2) != 0 ? manager.getSummaryTime(context) : weekTime,
                (mask & 4) != 0 ? false : store);
    }

    /**
     * Holds no state; its public constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
