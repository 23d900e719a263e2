package com.velrino.zonealarm.mobilesecurity.Notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import policy.AppPolicy;

import java.util.ArrayList;
import java.util.List;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.callbacks.ContextInitializer;

/**
 * Notification actions: "Mute" on the root notification (DeviceNotification's broadcast) mutes root
 * findings for the screens and notifications; dismissing the merged "app is safe" notification
 * (NotificationHelper's delete intent) lets the next one start afresh.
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
}
