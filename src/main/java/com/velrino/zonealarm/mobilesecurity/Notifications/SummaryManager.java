/*
 * Schedules the weekly summary as a repeating alarm that broadcasts to RepeatingAlarmReceiver with
 * alarm type 3. scheduleSummary turns a DayTime into the next matching wall-clock time, optionally
 * stores it in preferences, then arms the alarm. getSummarySchedule reads the stored time back or
 * falls back to a default. cancelSummary hands the cancel to RepeatingAlarmReceiver with the same
 * type.
 */
package com.velrino.zonealarm.mobilesecurity.Notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.checkresult.schedule.DayTime;
import com.velrino.zonealarm.mobilesecurity.checkresult.schedule.ScheduleUtils;
import com.velrino.zonealarm.mobilesecurity.checkresult.schedule.WeekDayNames;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;

import java.util.Calendar;

public final class SummaryManager {
   private final SharedPreferences preferences;
   private final AlarmManager alarmManager;
   private final NotificationHelper notificationManager;

   // Moves forward day by day from today until the given day of week, then sets the time.
   private final Calendar nextWeekdayCalendar(int dayOfWeek, int hour, int minute) {
      Calendar calendar = Calendar.getInstance();

      // dayOfWeek must be in Calendar's 1-7 range, or this loop never returns. If today already
      // matches, today is returned even when the time has already passed.
      while(true) {
         // Fields 7, 11, 12, 13, 14 and 5 are Calendar's DAY_OF_WEEK, HOUR_OF_DAY, MINUTE, SECOND,
         // MILLISECOND and DATE.
         if (calendar.get(7) == dayOfWeek) {
            calendar.set(11, hour);
            calendar.set(12, minute);
            calendar.set(13, 0);
            calendar.set(14, 0);
            return calendar;
         }

         calendar.add(5, 1);
      }
   }

   private final long computeNextSummaryTime(DayTime dayAndTimeModel) {
      boolean hasPassed = true;
      int hour = dayAndTimeModel.getHour();
      int minute = dayAndTimeModel.getMinute();
      // The +1 shifts the model's day onto Calendar's numbering, so day 0 targets 1, which is
      // Sunday.
      Calendar calendar = this.nextWeekdayCalendar(dayAndTimeModel.getDay() + 1, hour, minute);
      Calendar currentTime = Calendar.getInstance();
      long summaryTime = calendar.getTimeInMillis();
      // A time equal to now counts as not passed. Example: on a Wednesday at 18:00 with Wednesday
      // 09:00 configured, today 09:00 is earlier than now, so seven days are added and next
      // Wednesday 09:00 is returned.
      if(!(summaryTime < currentTime.getTimeInMillis())) {
         hasPassed = false;
      }

      if(hasPassed) {
         AppLogger.info("SummaryManager: Weekly summary schedule time has passed. Schedule next notification same time next week (7 day)");
         calendar.add(5, 7);
      }

      return calendar.getTimeInMillis();
   }

   private final void scheduleAlarm(Context context, long dateMillis) {
      Intent alaramIntent = new Intent(context, RepeatingAlarmReceiver.class);
      alaramIntent.putExtra("repeating_alarm_type", 3);
      alaramIntent.putExtra("date_field", dateMillis);
      // Request code 3 and FLAG_UPDATE_CURRENT (134217728) make each call reuse the same pending
      // intent with refreshed extras, so setRepeating replaces the earlier alarm instead of adding
      // one. The interval 60000 * 60 * 24 * 7 is 604,800,000 ms, one week, and type 0 is
      // RTC_WAKEUP.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 3, alaramIntent, 134217728);
      // repeats once a week
      this.alarmManager.setRepeating(0, dateMillis, '\uea60' * 60 * 24 * 7L, pendingIntent);
      StringBuilder msg = new StringBuilder();
      msg.append("SummaryManager: Set alarm for next summary notification: ");
      msg.append(ScheduleUtils.fromMillis(dateMillis));
      AppLogger.info(msg.toString());
   }

   /**
    * Bit 2 of defaultsMask replaces the passed schedule with the stored one from
    * getSummarySchedule, and bit 4 forces store to false; marker is not read. With mask 6, the
    * stored schedule is re-armed without being written again.
    */
   public static void scheduleSummaryWithDefaults(SummaryManager summaryManager, Context context, DayTime dayAndTimeModel, boolean store, int defaultsMask, Object marker) {
      if((defaultsMask & 2) != 0) {
         dayAndTimeModel = summaryManager.getSummarySchedule(context);
      }

      if((defaultsMask & 4) != 0) {
         store = false;
      }

      summaryManager.scheduleSummary(context, dayAndTimeModel, store);
   }

   private final void storeSummaryTime(long millis) {
      StringBuilder msg = new StringBuilder();
      msg.append("SummaryManager: Store new weekly-summary time: ");
      msg.append(ScheduleUtils.fromMillis(millis));
      AppLogger.info(msg.toString());
      // commit writes synchronously before returning.
      this.preferences.edit().putLong(PrefKeys.weeklySummaryTime, millis).commit();
   }

   public final DayTime getSummarySchedule(Context context) {
      long millis = this.preferences.getLong(PrefKeys.weeklySummaryTime, -1L);
      DayTime dayAndTime;
      // A value of -1 means no time was ever stored. The default DayTime is then converted using
      // weekday names built from the context.
      if(millis == -1L) {
         dayAndTime = ScheduleUtils.convertDay(WeekDayNames.create(context), DayTime.createDefault());
      } else {
         dayAndTime = ScheduleUtils.fromMillis(millis);
      }

      return dayAndTime;
   }

   public final void logScheduledSummary(Intent intent) {
      // date_field holds the first trigger time set in scheduleAlarm, and a repeat delivers the
      // same extra, so the logged value stays that first time.
      long dateMillis = intent.getLongExtra("date_field", -1L);
      if(dateMillis != -1L) {
         StringBuilder msg = new StringBuilder();
         msg.append("SummaryManager: Next Weekly-Summary notification in next week, at: ");
         msg.append(ScheduleUtils.fromMillis(dateMillis));
         AppLogger.info(msg.toString());
      }
   }

   public final void scheduleSummary(Context context, DayTime dayAndTimeModel, boolean store) {
      StringBuilder msg = new StringBuilder();
      msg.append("SummaryManager: Scheduling weekly summary notification [time=");
      msg.append(dayAndTimeModel);
      msg.append(", store=");
      msg.append(store);
      msg.append("]");
      AppLogger.info(msg.toString());
      long nextTime = this.computeNextSummaryTime(dayAndTimeModel);
      // Storing comes before arming, so the stored value is the time the alarm was just set for.
      if(store) {
         this.storeSummaryTime(nextTime);
      }

      this.scheduleAlarm(context, nextTime);
   }

   public final void cancelSummary(Context context) {
      AppLogger.info("SummaryManager: Weekly summary alarm stopped");
      // The 3 matches the alarm type extra and the request code used by scheduleAlarm.
      com.velrino.zonealarm.mobilesecurity.Notifications.RepeatingAlarmReceiver.Companion.cancelAlarm(context, 3, 12, this.notificationManager);
   }

   public SummaryManager(SharedPreferences sharedPreferences, AlarmManager alarmManager, NotificationHelper zaNotificationManager) {
      super();
      this.preferences = sharedPreferences;
      this.alarmManager = alarmManager;
      this.notificationManager = zaNotificationManager;
   }
}
