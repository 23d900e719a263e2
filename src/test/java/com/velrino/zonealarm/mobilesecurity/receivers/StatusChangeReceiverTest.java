package com.velrino.zonealarm.mobilesecurity.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import app.protect.AppProtect;

import com.sun.net.httpserver.HttpServer;
import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;

import coremodule.CoreComponents;

import gr.cosmote.mobilesecurity.R;

import applist2.AppListScannerTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 38: when the library stores an app the backend flags it sends its risk-status broadcast to
 * this package only; the manifest's StatusChangeReceiver (the malware notification) and the main
 * screen's receivers (the app recorded as alerted) read the risks, and the main screen offers to
 * refresh its status, after which its apps count shows the malware.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusChangeReceiverTest {

    @Test
    public void riskStatusBroadcastUpdatesTheMainScreensCounts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the licence, and what a finished first scan stores (the main screen then counts the risks)
        app.getSharedPreferences("ZoneAlarm", Context.MODE_PRIVATE).edit().putBoolean("license.last_response.is_active", true)
                .putBoolean("com.velrino.zonealarm.mobilesecurity.Model.FIRST_TIME_SCAN", false).commit();
        HttpServer server = AppListScannerTest.backend(app, "sha-bad");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            TextView appsCount = activity.getMainScreenFragment().getAppsBadge();
            String counted = String.valueOf(Integer.parseInt("0" + appsCount.getText()) + 1);

            AppListScannerTest.scanFlaggedApp(app);
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            Intent status = sent.stream().filter(i -> AppProtect.ACTION_RISK_STATUS_CHANGED.equals(i.getAction())).findFirst().get();
            assertEquals(app.getPackageName(), status.getPackage());
            assertTrue(shadowOf(app).getReceiversForIntent(status).stream().anyMatch(r -> r instanceof StatusChangeReceiver));
            shadowOf(Looper.getMainLooper()).idle();

            ShadowDialog.getLatestDialog().findViewById(R.id.scanBtn).performClick();
            NotificationManager notifications = app.getSystemService(NotificationManager.class);
            SharedPreferences alerted = app.getSharedPreferences("com.velrino.zonealarm.mobilesecurity.lacoon.mitm.malicious_model_popuped_sdk",
                    Context.MODE_PRIVATE);
            for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && !(counted.contentEquals(appsCount.getText())
                    && shadowOf(notifications).getNotification(1) != null && alerted.getAll().size() == 1); ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertEquals(counted, appsCount.getText().toString());
            // the receivers read the risks too: the malware notification, and the app recorded as alerted
            assertNotNull(shadowOf(notifications).getNotification(1));
            assertEquals(1, alerted.getAll().size());
        } finally {
            server.stop(0);
        }
    }

    /**
     * The library sends its risk-status broadcast once per changed threat list (here the flagged
     * app's, then the device properties'); both reach StatusChangeReceiver together and their two
     * refreshes record the app in the history once.
     */
    @Test
    public void twoRiskStatusBroadcastsRecordTheFlaggedAppOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("ZoneAlarm", Context.MODE_PRIVATE).edit().putBoolean("license.last_response.is_active", true).commit();
        HttpServer server = AppListScannerTest.backend(app, "sha-bad");
        try {
            AppListScannerTest.scanFlaggedApp(app);
            CoreComponents.getInstance().getGraph().broadcastDispatcher.get().broadcastRiskStatusChanged();
            Intent status = shadowOf(app).getBroadcastIntents().stream().filter(i -> AppProtect.ACTION_RISK_STATUS_CHANGED.equals(i.getAction())).findFirst().get();
            StatusChangeReceiver receiver = (StatusChangeReceiver) shadowOf(app).getReceiversForIntent(status).stream()
                    .filter(r -> r instanceof StatusChangeReceiver).findFirst().get();
            // both deliveries, one task at a time; each refresh ends with its pending result
            List<BroadcastReceiver.PendingResult> refreshes = new ArrayList<>();
            for (int i = 0; i < 100 && refreshes.size() < 2; i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                BroadcastReceiver.PendingResult pending = shadowOf(receiver).getOriginalPendingResult();
                if (pending != null && !refreshes.contains(pending)) {
                    refreshes.add(pending);
                }
            }
            assertEquals(2, refreshes.size());
            for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end
                    && !refreshes.stream().allMatch(r -> shadowOf(r).getFuture().isDone()); ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }

            assertTrue(refreshes.stream().allMatch(r -> shadowOf(r).getFuture().isDone()));
            assertEquals(1, ((ZaApplication) app).getEventDBHandler().getEvents().stream().filter(e -> e.getType() == 2).count());
        } finally {
            server.stop(0);
        }
    }
}
