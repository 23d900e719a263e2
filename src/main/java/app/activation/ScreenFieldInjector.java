package app.activation;

import android.content.SharedPreferences;

import app.registration.AnalyticsClient;

import com.velrino.zonealarm.mobilesecurity.RegistrationManager;

import app.sdkconfig.AlarmScheduler;

/**
 * Assigns fields of ActivationViewModel directly, so those fields must be reachable from this
 * package. Each call overwrites the previous value, and nothing checks for null.
 */
public final class ScreenFieldInjector {

	public static void injectRegistrationManager(ActivationViewModel instance, RegistrationManager registrationManager) {
		instance.registrationManager = registrationManager;
	}

	public static void injectAnalyticsClient(ActivationViewModel instance, AnalyticsClient analyticsClient) {
		instance.analyticsClient = analyticsClient;
	}

	public static void injectAlarmScheduler(ActivationViewModel instance, AlarmScheduler alarmScheduler) {
		instance.alarmScheduler = alarmScheduler;
	}

	public static void injectPrefs(ActivationViewModel instance, SharedPreferences sharedPreferences) {
		instance.prefs = sharedPreferences;
	}
}
