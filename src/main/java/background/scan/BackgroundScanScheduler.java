/*
 * Turns background scanning on or off and schedules the daily routine-scan alarm. enable and
 * disable notify every listener and store the on/off flag in the "ZoneAlarm" preferences file
 * under one static lock, which the static isBackgroundScanOn read also takes.
 * scheduleFirstRoutineScan uses the injected preferences instead and acts only once.
 */
package background.scan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.log.DataMessage;
import app.log.Logger;
import app.log.ReportType;
import app.prefs.PreferenceKeys;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.services.BackgroundScanAlarmReceiver;

import java.util.List;

import registration.ContextCallback;

public class BackgroundScanScheduler {
	/**
	 * Static, so it serializes enable, disable and isBackgroundScanOn across every scheduler
	 * instance, not just this one.
	 */
	private static final Object lock = new Object();

	/**
	 * Read once when the class loads; when it is false, scheduleFirstRoutineScan never schedules
	 * anything.
	 */
	private static final boolean enabled = !ZaApplication.isFlagSet(1024);

	private final Context context;
	private final AlarmManager alarmManager;
	private final List<ContextCallback> listeners;
	private final SharedPreferences preferences;


	public BackgroundScanScheduler(final Context context, final SharedPreferences preferences, final AlarmManager alarmManager, final List<ContextCallback> listeners) {
		this.context = context;
		this.alarmManager = alarmManager;
		this.preferences = preferences;
		this.listeners = listeners;
	}

	public static boolean isBackgroundScanOn(Context context) {
		synchronized (lock) {
			return context.getSharedPreferences("ZoneAlarm", Context.MODE_PRIVATE).getBoolean(PreferenceKeys.backgroundScansEnabledKey, true);
		}
	}

	private void scheduleRoutineCheck(long triggerTime) {
		Logger.infoMessage("Schedule routine check (interval: " + triggerTime + ")");

		Intent intent = new Intent(context, BackgroundScanAlarmReceiver.class);
		intent.putExtra("com.velrino.zonealarm.mobilesecurity.services.ALARM_TYPE", 1);
		// Request code 1 with FLAG_UPDATE_CURRENT reuses one matching PendingIntent and refreshes
		// its extras, so calling this again replaces the earlier repeating alarm rather than
		// adding a second.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		// RTC uses wall-clock time and does not wake the device; the alarm first fires near
		// triggerTime, then roughly once a day.
		alarmManager.setInexactRepeating(AlarmManager.RTC, triggerTime, AlarmManager.INTERVAL_DAY, pendingIntent);
	}

	/**
	 * Enables background scans: notifies every listener and saves the enabled state in the shared preferences.
	 */
	public void enable() {
		synchronized (lock) {
			// Listeners run before the flag is saved, with the lock held, so a concurrent
			// isBackgroundScanOn waits until both steps are done.
			for (ContextCallback listener : listeners)
				listener.onAttached(context);

			context.getSharedPreferences("ZoneAlarm", Context.MODE_PRIVATE)
					.edit().putBoolean(PreferenceKeys.backgroundScansEnabledKey, true).commit();
			Logger.infoMessage("Background alarms is ON");
		}
	}

	public void disable() {
		synchronized (lock) {
			for (ContextCallback listener : listeners)
				listener.onDetached(context);

			context.getSharedPreferences("ZoneAlarm", Context.MODE_PRIVATE)
					.edit().putBoolean(PreferenceKeys.backgroundScansEnabledKey, false).commit();
			Logger.infoMessage("Background alarms is OFF");
		}
	}

	public DataMessage describe() {
		return new DataMessage(ReportType.BACKGROUND_SCANS)
				.setTitle("Background scans")
				.addKeyValue("Enabled", isBackgroundScanOn(context));
	}

	public void scheduleFirstRoutineScan() {
		// The first-time flag defaults to true and is cleared at the end, so this runs once per
		// preferences store.
		if (enabled && preferences.getBoolean("first_time_routine_scan", true)) {
			Logger.infoMessage("Schedule first routine alarm");
			long currentTimeMillis = System.currentTimeMillis();
			this.preferences.edit()
				.putLong("last_routine_scan_time", currentTimeMillis)
				.commit();
			// First alarm one hour out: with now at 1,000,000 ms the trigger is 4,600,000 ms.
			scheduleRoutineCheck(currentTimeMillis + 3600000L);
			this.preferences.edit()
				.putBoolean("first_time_routine_scan", false)
				.commit();
		}
	}
}
