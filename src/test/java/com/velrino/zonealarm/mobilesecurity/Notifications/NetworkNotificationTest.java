package com.velrino.zonealarm.mobilesecurity.Notifications;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.mitm.MitmScanResult;
import policy.AppPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The network alert decision after a network scan: an attack on the connected network is
 * announced (high severity, id 2); an open Wi-Fi alone or a clean network removes the alert.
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
}
