package com.velrino.zonealarm.mobilesecurity.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import background.scan.BackgroundScanScheduler;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.fragments.SettingsFragment;

/**
 * The daily routine check: the first routine alarm (LaunchServices) fires BackgroundScanAlarmReceiver,
 * which runs the check; the Settings toggle switches background scans off and on.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundScanRoutineTest {

    private final ZaApplication app = (ZaApplication) RuntimeEnvironment.getApplication();

    private BackgroundScanScheduler settingsScheduler() {
        SettingsFragment settings = new SettingsFragment();
        app.getZaComponent().inject(settings);
        return settings.backgroundScanAlarmManager;
    }

    @Test
    public void firstRoutineAlarmRunsTheRoutineCheckOnce() throws Exception {
        BackgroundScanScheduler scheduler = settingsScheduler();
        SharedPreferences sp = app.getSharedPreferences("ZoneAlarm", Context.MODE_PRIVATE);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long before = System.currentTimeMillis();

        scheduler.scheduleFirstRoutineScan();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= before + 3600000L);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // a later start leaves the first alarm as it is
        scheduler.scheduleFirstRoutineScan();
        assertSame(alarm, alarms.peekNextScheduledAlarm());

        sp.edit().remove("last_routine_scan_time").commit();
        // an alarm of no known type runs no check
        app.sendBroadcast(new Intent(app, BackgroundScanAlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0L, sp.getLong("last_routine_scan_time", 0L));

        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(sp.getLong("last_routine_scan_time", 0L) >= before);
    }

    @Test
    public void settingsToggleTurnsBackgroundScansOffAndOn() {
        BackgroundScanScheduler scheduler = settingsScheduler();
        assertTrue(BackgroundScanScheduler.isBackgroundScanOn(app));

        scheduler.disable();
        assertFalse(BackgroundScanScheduler.isBackgroundScanOn(app));

        scheduler.enable();
        assertTrue(BackgroundScanScheduler.isBackgroundScanOn(app));
    }
}
