/*
 * Fills in the collaborators of an existing BackgroundScanAlarmReceiver by assigning its fields
 * directly, one static method per field. Each method touches only its own field, so they can be
 * called in any order, and a null argument simply leaves that field null.
 */
package background.scan;

import android.content.SharedPreferences;

import app.navigation.LicenseManager;
import app.sdkconfig.AlarmScheduler;

import com.velrino.zonealarm.mobilesecurity.services.BackgroundScanAlarmReceiver;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

import app.events.EventDbHandler;

public final class BackgroundScanReceiverInjector {
	public static void injectEventDbHandler(BackgroundScanAlarmReceiver backgroundScanAlarmReceiver, EventDbHandler eventDbHandler) {
		backgroundScanAlarmReceiver.eventDBHandler = eventDbHandler;
	}

	public static void injectSettingsStore(BackgroundScanAlarmReceiver backgroundScanAlarmReceiver, AlarmScheduler settingsStore) {
		// The AlarmScheduler argument goes into the field named licenseRestClientUsage and, in
		// injectScanEngine, the LicenseManager goes into licenseUtils.
		backgroundScanAlarmReceiver.licenseRestClientUsage = settingsStore;
	}

	public static void injectScanEngine(BackgroundScanAlarmReceiver backgroundScanAlarmReceiver, LicenseManager scanEngine) {
		backgroundScanAlarmReceiver.licenseUtils = scanEngine;
	}

	public static void injectPreferences(BackgroundScanAlarmReceiver backgroundScanAlarmReceiver, SharedPreferences preferences) {
		backgroundScanAlarmReceiver.sp = preferences;
	}

	public static void injectSelmeLixManager(BackgroundScanAlarmReceiver backgroundScanAlarmReceiver, SelmeLixManager selmeLixManager) {
		backgroundScanAlarmReceiver.selmeLixManager = selmeLixManager;
	}
}
