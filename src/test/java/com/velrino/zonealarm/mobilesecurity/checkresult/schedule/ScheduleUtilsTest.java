package com.velrino.zonealarm.mobilesecurity.checkresult.schedule;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The weekly summary's schedule: the day picked in a locale's week order, and its time label. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleUtilsTest {

    @Test
    @Config(qualifiers = "fr-rFR")
    public void mondayFirstPickMapsBackToSundayFirstDay() {
        Locale.setDefault(Locale.FRANCE);
        WeekDayNames names = WeekDayNames.create(RuntimeEnvironment.getApplication());
        // In a Monday-first week the picker's first row is Monday, day 1 of the stored week.
        DayTime stored = ScheduleUtils.convertDay(names, new DayTime(0, 9, 30));
        assertEquals(1, stored.getDay());
        assertEquals(9, stored.getHour());
        assertEquals(30, stored.getMinute());
        // and the last row, Sunday, wraps to day 0
        assertEquals(0, ScheduleUtils.convertDay(names, new DayTime(6, 9, 30)).getDay());
        assertEquals(6, names.toRotatedIndex(0));
    }

    @Test
    public void timeLabelPadsMinutesOnly() {
        assertEquals("7:05", ScheduleUtils.formatTime(7, 5));
        assertEquals("23:59", ScheduleUtils.formatTime(23, 59));
    }
}
