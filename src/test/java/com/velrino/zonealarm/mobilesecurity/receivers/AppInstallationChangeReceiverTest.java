package com.velrino.zonealarm.mobilesecurity.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.gallarix.sdk.callbacks.AppProtectBroadcastDispatcher;
import com.gallarix.sdk.details.AppProtectAppMetadata;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A newly installed app, as the security library reports it (its INSTALLATION_CHANGE broadcast to
 * this package), reaches the manifest's AppInstallationChangeReceiver: with an inactive licence
 * nothing is shown; with an active one an app that is not among the malicious apps gets the
 * "app is safe" notification.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInstallationChangeReceiverTest {

    private static void reportInstalled(Context app) {
        ArrayList<AppProtectAppMetadata> added = new ArrayList<>(Collections.singletonList(
                new AppProtectAppMetadata("com.example.notes", "Notes", "a1", "/data/app/notes.apk")));
        new AppProtectBroadcastDispatcher(app).broadcastInstallationChange(added, new ArrayList<>(), new ArrayList<>());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newAppIsShownSafeOnlyWithAnActiveLicence() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("ZoneAlarm", Context.MODE_PRIVATE);

        reportInstalled(app);
        assertFalse(prefs.contains("APP_NOTIFICATION_LAST_APP_NAME"));

        prefs.edit().putBoolean("license.last_response.is_active", true).commit();
        reportInstalled(app);
        assertEquals("com.example.notes", prefs.getString("APP_NOTIFICATION_LAST_APP_NAME", null));
        assertEquals(1, prefs.getInt("APP_NOTIFICATION_COUNT", 0));
    }
}
