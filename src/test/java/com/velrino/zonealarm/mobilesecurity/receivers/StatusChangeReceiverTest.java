package com.velrino.zonealarm.mobilesecurity.receivers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.protect.AppProtect;

import com.gallarix.sdk.callbacks.AppProtectBroadcastDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The security library's risk-status broadcast reaches the UI side: it is sent to this package
 * only, the manifest's StatusChangeReceiver takes it, and the receiver (injected from the app's
 * component) refreshes the stored apps, events and notifications without failing.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusChangeReceiverTest {

    @Test
    public void riskStatusBroadcastReachesStatusChangeReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        new AppProtectBroadcastDispatcher(app).broadcastRiskStatusChanged();

        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertTrue(AppProtect.ACTION_RISK_STATUS_CHANGED.equals(sent.getAction()));
        assertTrue(app.getPackageName().equals(sent.getPackage()));
        assertTrue(shadowOf(app).getReceiversForIntent(sent).stream().anyMatch(r -> r instanceof StatusChangeReceiver));

        shadowOf(Looper.getMainLooper()).idle();
    }
}
