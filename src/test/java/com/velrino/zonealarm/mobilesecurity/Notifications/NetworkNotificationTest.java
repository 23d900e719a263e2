package com.velrino.zonealarm.mobilesecurity.Notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.app.NotificationCompat;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;

import app.mitm.MitmScanResult;
import gr.cosmote.mobilesecurity.R;
import policy.AppPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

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

    /** Posted behind the licence as the app's notification helper posts it. */
    private String postedAlertText(ZaApplication app) {
        new NotificationHelper(app, app.getLicenseUtils(), app.getUtils(), app.getFlavorable())
                .handleNotificationAction(new NetworkNotification(app, true, new MitmScanResult(false, true, false)));
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2).extras
                .getCharSequence(NotificationCompat.EXTRA_TEXT).toString();
    }

    @Test
    public void theAlertNamesTheActiveNetwork() {
        ZaApplication app = (ZaApplication) RuntimeEnvironment.getApplication();
        AppPolicy.initialize(app);
        app.getSharedPreferences("ZoneAlarm", Context.MODE_PRIVATE).edit().putBoolean("license.last_response.is_active", true).commit();

        // the default mobile network gives no name to read
        assertEquals(app.getString(R.string.network_notification_threat_text_with_android_o_changes), postedAlertText(app));

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        wifi.setExtraInfo("\"HomeNet\"");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        assertEquals(app.getString(R.string.network_notification_threat_text, "HomeNet"), postedAlertText(app));
    }
}
