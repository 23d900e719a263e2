/*
 * A serializable day index with an hour and a minute, with no range checks on any of them.
 * toString names days 0 to 6 starting from Sunday.
 */
package app.daytime;

import java.io.Serializable;

/**
 *  Represent a time and day of week  (ex. Tuesday 13:00).
 */
public class WeekTime implements Serializable {
	int minute;
	int hour;
	int day;

	public WeekTime(int day, int hour, int minute) {
		this.day = day;
		this.hour = hour;
		this.minute = minute;
	}

	static public WeekTime defaultTime() {
		int day = 0;
		int hour = 10;
		int minute = 0;
		return new WeekTime(day, hour, minute);
	}

	private String dayName(int day) {
		switch (day) {
			case 0 : return "Sunday";
			case 1 : return "Monday";
			case 2 : return "Tuesday";
			case 3 : return "Wednesday";
			case 4 : return "Thursday";
			case 5 : return "Friday";
			case 6 : return "Saturday";
		}
		// A day outside 0 to 6 is printed as its number.
		return String.valueOf(day);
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
		// For example, WeekTime(2, 9, 5) gives "Day = Tuesday, Time = 9:05". Only the minute is
		// zero-padded, never the hour.
		return "Day = " + dayName(day) + ", Time = " + this.hour + ":" + ((this.minute < 10) ? ("0" + this.minute) : this.minute);
	}
}
