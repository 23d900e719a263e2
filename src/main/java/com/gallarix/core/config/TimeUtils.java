package com.gallarix.core.config;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class TimeUtils {

  public long currentTimeMillis() {
    return System.currentTimeMillis();
  }

  /**
   * Negative hours give a time in the past. daysFromNowMillis behaves the same way.
   */
  public long hoursFromNowMillis(int hours) {
    return currentTimeMillis() + TimeUnit.HOURS.toMillis(hours);
  }

  public long daysFromNowMillis(int days) {
    return currentTimeMillis() + TimeUnit.DAYS.toMillis(days);
  }

  /**
   * get the month difference between dates.
   */
  public int monthsUntil(Date date) {
    // The earlier of the two dates is the starting point, so past and future dates are both
    // counted forward.
    Date currentDate = new Date();
    int diffInMonths = 0;
    Calendar monthCounter = Calendar.getInstance();

    if (date.before(currentDate)) {
      monthCounter.setTime(date);
      date = currentDate;
    } else {
      monthCounter.setTime(currentDate);
    }

    while (monthCounter.getTime().before(date)) {
      monthCounter.add(Calendar.MONTH, 1);
      ++diffInMonths;
    }

    // For example, from Jan 10 to Mar 20 the counter steps through Feb 10, Mar 10 and Apr 10. That
    // is 3 steps, so this returns 2 whole months.
    return diffInMonths - 1;
  }
}
