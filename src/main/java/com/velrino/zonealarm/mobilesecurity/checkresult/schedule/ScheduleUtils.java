/*
 * Static helpers that format times and build DayTime values from a timestamp or a rotated weekday
 * index.
 */
package com.velrino.zonealarm.mobilesecurity.checkresult.schedule;

import java.util.Calendar;

public class ScheduleUtils {

    public static String formatTime(int hours, int minutes) {
        // Hours are not padded and minutes are padded to two digits, so (9, 5) gives "9:05".
        String timeValue = String.format("%1d:%2$02d", hours, minutes);
        return timeValue;
    }

    public static DayTime convertDay(WeekDayNames weekDays, DayTime day) {
        // Treats day.getDay() as a position in the locale-rotated week and converts it to the
        // Sunday-based index that DayTime uses.
        int dayOriginalIndex = weekDays.toOriginalIndex(day.getDay());
        return new DayTime(dayOriginalIndex, day.getHour(), day.getMinute());
    }

    public static DayTime fromMillis(long millis){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);

        DayTime time = new DayTime(day, hour, minutes);
        return time;
    }
}
