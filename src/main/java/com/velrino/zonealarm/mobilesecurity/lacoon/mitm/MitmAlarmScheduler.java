/*
 * Process-wide scheduler for the ARP network check. A lazily created singleton holds the system
 * AlarmManager and a map of pending intents keyed by "ARP_SERVICE". scheduleArpService sets one
 * wall-clock alarm and records its intent, and refuses further requests while an entry is
 * recorded. cancelArpService clears the entry so that the next schedule call is accepted.
 */
package com.velrino.zonealarm.mobilesecurity.lacoon.mitm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;

import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MitmAlarmScheduler {

	private AlarmManager alarmManager;

	private Map<String, PendingIntent> pendingIntents = new HashMap<String, PendingIntent>();

	private static MitmAlarmScheduler instance;

	/**
	 * synchronized so that concurrent first calls create a single instance. The first caller's
	 * context supplies the AlarmManager for the life of the process.
	 */
	public static synchronized MitmAlarmScheduler getInstance(Context context) {
		if (instance == null) {
			instance = new MitmAlarmScheduler(context);
		}
		return instance;
	}

	private MitmAlarmScheduler(Context context) {
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
	}

	void cancelArpService() {
		// Writes null instead of removing the key; HashMap.get returns null either way, so
		// scheduleArpService treats the entry as absent.
		PendingIntent rescheduledIntent = pendingIntents.get("ARP_SERVICE");
		if (rescheduledIntent != null) {
			pendingIntents.put("ARP_SERVICE", null);
			AppLogger
					.log("MTP",
							MessageFormat.format("Removing {0} from intents queue",
									"ARP_SERVICE"));
		}
	}

	void scheduleArpService(PendingIntent intent, long delay) {
		PendingIntent rescheduledIntent = pendingIntents.get("ARP_SERVICE");
		// A recorded intent means a scan is already pending, so this request and its delay are
		// dropped.
		if (rescheduledIntent != null) {
			return;
		}
		long date = System.currentTimeMillis() + delay;
		AppLogger.log("MTP",
				MessageFormat.format("Scheduled intent [{0}] request to {1}",
						"ARP_SERVICE", new Date(date).toString()));
		pendingIntents.put("ARP_SERVICE", intent);
		AppLogger.info("Schedule next network scan");
		// RTC uses wall-clock time and does not wake a sleeping device. For example, a delay of
		// 60000 fires about one minute after the current time.
		alarmManager.set(AlarmManager.RTC, date, intent);
	}

}
