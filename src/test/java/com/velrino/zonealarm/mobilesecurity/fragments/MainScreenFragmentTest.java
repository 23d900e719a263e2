package com.velrino.zonealarm.mobilesecurity.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;
import com.velrino.zonealarm.mobilesecurity.Notifications.NetworkNotification;
import com.velrino.zonealarm.mobilesecurity.checkresult.ScanManager;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

import app.security.ui.MyNetworkFragment;
import gr.cosmote.mobilesecurity.R;
import host.LibraryStart;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

/**
 * The main screen's risk level and its scan. Before any network check has been stored the screen
 * never calls the device safe. Behind the licence and onboarding (what they store), with the
 * security library configured: the first scan starts by itself, a scan ends with the four results
 * that it waits for and the network result it shows, and My network opens on that result, also from
 * the VPN notification's "Turn on permission", which asks for the VPN permission.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenFragmentTest {

    @Test
    public void withoutANetworkCheckTheDeviceIsNotShownSafe() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertNotNull(activity.getMainScreenFragment());
        TextView message = activity.findViewById(R.id.message);
        assertNotEquals(activity.getString(R.string.safe_title), message.getText().toString());
    }

    /** Activation's licence and token, onboarding's flags, and the library's first configuration. */
    private MainScreenFragment startLicensed(boolean firstScanAfterOnboarding) throws Exception {
        LibraryStart.licensed(firstScanAfterOnboarding);
        // the scan's progress animates as time passes, as on a device
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(MainActivity.class).setup().get().getMainScreenFragment();
    }

    /** The four results and the network result arrive, then the progress runs out. */
    private void finishScan(MainScreenFragment screen) throws Exception {
        assertTrue(LibraryStart.await(() -> !screen.isScanRequested() && screen.getScanModel().getScanState() != 1));
        for (int second = 0; second < 60 && screen.isScanRunning(); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertFalse(screen.isScanRunning());
    }

    private void tapToScan(View status) {
        long now = SystemClock.uptimeMillis();
        status.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        status.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void firstScanStartsByItselfAndATappedScanEndsInItsResult() throws Exception {
        MainScreenFragment screen = startLicensed(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(screen.isScanRunning());
        finishScan(screen);

        tapToScan(screen.requireView().findViewById(R.id.statusView));
        assertTrue(screen.isScanRunning());
        finishScan(screen);
        for (int type : new int[]{ScanManager.APP, ScanManager.FILE, ScanManager.ROOT, ScanManager.DEVICE}) {
            assertEquals(4, screen.getScanModel().getCounter(type).getState());
        }
        assertNotEquals(3, screen.getScanModel().getScanState());
        TextView lastTime = screen.requireView().findViewById(R.id.lastTime);
        assertNotEquals(screen.getString(R.string.network_details_not_available), lastTime.getText().toString());
        assertNotEquals(screen.getString(R.string.network_scan_failed_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNetworkScanEndsWithAResultOnMyNetwork() throws Exception {
        MainScreenFragment screen = startLicensed(false);
        tapToScan(screen.requireView().findViewById(R.id.statusView));
        finishScan(screen);

        ArrayList<View> network = new ArrayList<>();
        screen.requireView().findViewsWithText(network, "myNetwork", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        network.get(0).performClick();
        // the fragment change waits for the next frame when a redraw is pending
        assertTrue(LibraryStart.await(() -> screen.getChildFragmentManager().findFragmentById(R.id.secondFragment) instanceof MyNetworkFragment));
    }

    @Test
    public void theVpnNotificationsTurnOnPermissionOpensMyNetworkThatAsksForThePermission() throws Exception {
        // the user has not yet consented to the VPN
        ShadowVpnService.setPrepareResult(new Intent("vpn consent"));
        MainScreenFragment screen = startLicensed(false);
        tapToScan(screen.requireView().findViewById(R.id.statusView));
        finishScan(screen);

        // URL filtering does not start in this host, so the program posts no VPN notification: its
        // own builder is reached through a subclass
        MainActivity main = (MainActivity) screen.requireActivity();
        class VpnNotification extends NetworkNotification {
            VpnNotification() {
                super(main, main.selmeLixManager);
            }

            NotificationCompat.Builder build() {
                return buildNotification(main, main.registrationHost).getBuilder();
            }
        }
        Intent turnOn = null;
        for (NotificationCompat.Action action : new VpnNotification().build().mActions) {
            if (main.getString(R.string.turn_on_permission).contentEquals(action.title)) {
                turnOn = shadowOf(action.actionIntent).getSavedIntent();
            }
        }
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, turnOn).setup().get();

        // the screen's transaction may wait for the next frame
        assertTrue(LibraryStart.await(() -> opened.getMainScreenFragment().getChildFragmentManager()
                .findFragmentById(R.id.secondFragment) instanceof MyNetworkFragment));
        ShadowActivity.IntentForResult request = shadowOf(opened).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals("vpn consent", request.intent.getAction());
        assertEquals(SelmeLixManager.VPN_INTENT_CODE, request.requestCode);
    }
}
