/*
 * Loads the seven day names from the days_of_week string array and rotates them so the list starts
 * on the calendar's first day of the week. An instance keeps both the resource order (canonical)
 * and the rotated order, and converts indexes between them by looking each name up in the other
 * list.
 */
package app.daytime;

import android.content.Context;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 *  Return names of days, ordered correctly for the current locale
 */
public class DayNames {
	private final List<String> orderedDays;
	private final List<String> canonicalDays;

	private DayNames(Context context) {
		var canonicalDays = loadDayNames(context);
		this.orderedDays = DayNames.reorderByFirstDay(canonicalDays);
		this.canonicalDays = canonicalDays;
	}

	/**
	 * Builds a fresh rotated list on each call without keeping an instance.
	 */
	public static List<String> getDayNames(Context context) {
		var canonicalDays = loadDayNames(context);
		return reorderByFirstDay(canonicalDays);
	}

	private static List<String> reorderByFirstDay(List<String> canonicalDays) {
		var calendar = Calendar.getInstance();
		var orderedDays = new ArrayList<String>();;
		// getFirstDayOfWeek runs from 1 to 7, so start is 0 to 6. With 2 as the first day, start
		// is 1: ordered index 0 reads canonical[1], and index 6 wraps to (1+6)%7 = 0.
		var start =  calendar.getFirstDayOfWeek() - 1;
		for (var day =  0 ; day < 7 ; day++) {
			orderedDays.add(canonicalDays.get((start + day) % 7));
		}
		return orderedDays;
	}

	private static List<String> loadDayNames(Context context) {
		return Arrays.asList(context.getResources().getStringArray(R.array.days_of_week));
	}

	/**
	 * Mapping goes by name, so if the array held duplicate names, indexOf would return the first
	 * occurrence.
	 */
	int orderedToCanonicalIndex(int orderedIndex) {
		var dayName = orderedDays.get(orderedIndex);
		return canonicalDays.indexOf(dayName);
	}

	public int canonicalToOrderedIndex(int canonicalIndex) {
		var dayName = canonicalDays.get(canonicalIndex);
		return orderedDays.indexOf(dayName);
	}

	static public DayNames create(Context context) {
		return new DayNames(context);
	}

	public int indexOfDay(String day) {
		return canonicalDays.indexOf(day);
	}

	public String dayNameAt(int day) {
		return canonicalDays.get(day);
	}
}
