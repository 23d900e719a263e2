package com.velrino.zonealarm.mobilesecurity.Notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;

import androidx.core.app.NotificationCompat;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;

import app.launch.LaunchServices;
import app.mitm.MitmScanResult;
import app.notifications.NotificationUpdater;
import gr.cosmote.mobilesecurity.R;
import host.LibraryStart;
import policy.AppPolicy;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The network alert decision after a network scan: an attack on the connected network is
 * announced (high severity, id 2), naming the active network or, where its name can't be read,
 * none; an open Wi-Fi alone or a clean network removes the alert.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkNotificationTest {

    @Test
    public void onlyAnAttackOnTheConnectedNetworkIsAnnounced() {
        Context context = RuntimeEnvironment.getApplication();
        AppPolicy.initialize(context);

        NetworkNotification attacked = new NetworkNotification(context, true, new MitmScanResult(false, true, false));
        assertEquals(2, attacked.getAction());
        assertEquals(2, attacked.getNotificationId());
        assertEquals(3, attacked.getEffectiveSeverity());

        // an open Wi-Fi is a low finding, which is not shown
        NetworkNotification open = new NetworkNotification(context, false, MitmScanResult.EMPTY.empty());
        assertEquals(3, open.getAction());
        assertEquals(1, open.getEffectiveSeverity());
    }

    /** The program's own notification refresh, off the main thread as its start runs it, and the alert it posts. */
    private static String refreshedAlertText(ZaApplication app) throws Exception {
        Field updater = LaunchServices.class.getDeclaredField("notificationUpdater");
        updater.setAccessible(true);
        Thread refresh = new Thread(((NotificationUpdater) updater.get(app.getLaunchServices()))::refreshNotifications);
        refresh.start();
        assertTrue(LibraryStart.await(() -> !refresh.isAlive()));
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2).extras
                .getCharSequence(NotificationCompat.EXTRA_TEXT).toString();
    }

    @Test
    public void theAlertNamesTheActiveNetwork() throws Exception {
        ZaApplication app = LibraryStart.onWifi("\"HomeNet\"");
        LibraryStart.flagCertificate();
        assertEquals(app.getString(R.string.network_notification_threat_text, "HomeNet"), refreshedAlertText(app));

        // the platform withholds the name: the text without one
        app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo().setExtraInfo("<unknown ssid>");
        assertEquals(app.getString(R.string.network_notification_threat_text_with_android_o_changes), refreshedAlertText(app));
    }
}
