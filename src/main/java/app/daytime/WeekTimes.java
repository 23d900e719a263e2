/*
 * Static helpers that turn millis, or a rotated day index, into a WeekTime, and that format an
 * hour and a minute.
 */
package app.daytime;

import java.util.Calendar;
import java.util.Locale;

public class WeekTimes {
    static public WeekTime toLocalDay(DayNames localDays, WeekTime weekTime) {
        var localDay = localDays.orderedToCanonicalIndex(weekTime.getDay());
        return new WeekTime(localDay, weekTime.getHour(), weekTime.getMinute());
    }

    static public WeekTime fromMillis(long timeInMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);
        // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives WeekTime's Sunday-based index from 0
        // to 6.
        int day = cal.get(Calendar.DAY_OF_WEEK) - 1;
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute =  cal.get(Calendar.MINUTE);
        return new WeekTime(day,hour,minute);
    }
    static public String formatTime(int hour, int minute) {
        // The minute is padded to two digits: (9, 5) gives "9:05".
        return String.format(Locale.getDefault(), "%1d:%2$02d", hour, minute);
    }
}
