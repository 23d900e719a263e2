/*
 * Holds a weekly point in time as a day index plus hour and minute, and renders it as readable
 * text. Day 0 is Sunday, matching ScheduleUtils.fromMillis, which subtracts 1 from Calendar's
 * DAY_OF_WEEK.
 */
package com.velrino.zonealarm.mobilesecurity.checkresult.schedule;

import java.io.Serializable;

public class DayTime implements Serializable{
    /**
     * day == 0, stand for Sunday!
     * */
    int day;
    int hour;
    int minute;

    public DayTime(int day, int hour, int min) {
        this.day = day;
        this.hour = hour;
        this.minute = min;
    }

    /**
     * The default is Sunday at 10:00.
     */
    public static DayTime createDefault(){
        return new DayTime(0, 10, 0);
    }

    private String dayName(int day) {
        switch (day) {
            case 0:
                return "Sunday";
            case 1:
                return "Monday";
            case 2:
                return "Tuesday";
            case 3:
                return "Wednesday";
            case 4:
                return "Thursday";
            case 5:
                return "Friday";
            case 6:
                return "Saturday";
            default:
                // Days outside 0..6 print as their number, so toString still works for any int.
                return String.valueOf(day);
        }
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    @Override
    public String toString() {
        // The minute is zero-padded, so DayTime(1, 9, 5) gives "Day = Monday, Time = 9:05".
        return "Day = " + dayName(day) + ", Time = " + hour + ":" + (minute < 10 ? "0" + minute : minute);
    }
}
