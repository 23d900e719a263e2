package com.velrino.zonealarm.mobilesecurity.Notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import policy.AppPolicy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.callbacks.ContextInitializer;
import com.velrino.zonealarm.mobilesecurity.receivers.AppInstallationChangeReceiver;

/**
 * Notification actions: "Mute" on the root notification (DeviceNotification's broadcast) mutes root
 * findings for the screens and notifications; dismissing the merged "app is safe" notification
 * (NotificationHelper's delete intent) lets the next one start afresh, and posting it leaves no
 * timer thread behind.
 */
@RunWith(RobolectricTestRunner.class)
public class MuteAndDismissTest {

    private final ZaApplication app = (ZaApplication) RuntimeEnvironment.getApplication();

    @Test
    public void muteActionMutesRootFindingsAndRefreshesTheShownScreen() {
        List<Context> refreshed = new ArrayList<>();
        ContextInitializer mainScreen = refreshed::add;
        MuteReceiver.Companion.unmute(mainScreen);
        try {
            app.sendBroadcast(new Intent(app, MuteReceiver.class).putExtra("notification type", 2));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(4, AppPolicy.getInstance().getRootStatus().getState());

            app.sendBroadcast(new Intent(app, MuteReceiver.class).putExtra("notification type", 1));
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(3, AppPolicy.getInstance().getRootStatus().getState());
            assertEquals(1, refreshed.size());
        } finally {
            MuteReceiver.Companion.mute(mainScreen);
        }
    }

    @Test
    public void dismissingTheSafeAppsNotificationClearsItsId() {
        SharedPreferences sp = app.getSharedPreferences("ZoneAlarm", Context.MODE_PRIVATE);
        sp.edit().putInt("APP_NOTIFICATION_ID", 1234).commit();

        app.sendBroadcast(new Intent(app, NotificationDeletedReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-1, sp.getInt("APP_NOTIFICATION_ID", 0));
    }

    @Test
    public void postingSafeAppsNotificationsLeavesNoTimerThreadRunning() throws Exception {
        AppInstallationChangeReceiver receiver = new AppInstallationChangeReceiver();
        app.getZaComponent().inject(receiver);
        NotificationHelper notifications = ReflectionHelpers.getField(receiver, "notifications");
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());

        notifications.showAppsSafeNotifications(Arrays.asList("com.example.notes", "com.example.clock"));

        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                thread.join(5000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
    }
}
