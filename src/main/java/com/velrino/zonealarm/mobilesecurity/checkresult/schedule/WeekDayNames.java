/*
 * Keeps two lists of localized weekday names. One is in resource order, which the code treats as
 * Sunday first, and the other is rotated to start at the locale's first day of the week. Index
 * conversions go through the day name, reading it from one list and looking it up in the other.
 */
package com.velrino.zonealarm.mobilesecurity.checkresult.schedule;

import android.content.Context;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class WeekDayNames {

    private List<String> days;
    private List<String> rotatedDays;

    private WeekDayNames(Context context) {
        final List<String> days = loadDays(context);
        this.rotatedDays = rotate(days);
        this.days = days;
    }

    public static WeekDayNames create(Context context){
        WeekDayNames weekDays = new WeekDayNames(context);
        return weekDays;
    }

    public static List<String> loadRotatedDays(Context context){
        List<String> weekDayNames = loadDays(context);
        return rotate(weekDayNames);
    }

    private static List<String> rotate(List<String> weekDayNames) {
        Calendar calendar = Calendar.getInstance();
        //Calendar day constants start at 1 for Sunday; shift to a 0-based index
        int firstWeekDay = calendar.getFirstDayOfWeek() - 1;

        List<String> rotatedWeekDays = new ArrayList<>();

        for (int i = 0; i < 7; i++) {
            // If Monday is the first day, firstWeekDay is 1 and the result runs Monday through
            // Saturday, then Sunday; the source list needs at least seven names or get throws.
            String day = weekDayNames.get((i + firstWeekDay) % 7);
            rotatedWeekDays.add(day);
        }
        return rotatedWeekDays;
    }

    private static List<String> loadDays(Context context){
        String[] daysOfWeek = context.getResources().getStringArray(R.array.days_of_week);
        List<String> daysList = Arrays.asList(daysOfWeek);
        return daysList;
    }

    public int indexOfDay(String s){
        // Returns -1 if the name is not in the list.
        return days.indexOf(s);
    }

    public String dayName(int index){
        return days.get(index);
    }

    /**
     * With Monday first, rotated index 6 holds Sunday's name, so this returns 0.
     */
    int toOriginalIndex(int index){
        String day = rotatedDays.get(index);
        int i = days.indexOf(day);
        return i;
    }

    public int toRotatedIndex(int index){
        String day = days.get(index);
        int i = rotatedDays.indexOf(day);
        return i;
    }
}
