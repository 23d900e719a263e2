package app.security.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;
import com.velrino.zonealarm.mobilesecurity.fragments.MainScreenFragment;
import coremodule.CoreComponents;

import gr.cosmote.mobilesecurity.R;
import host.LibraryStart;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * My network behind the licence and onboarding (what they store), on Wi-Fi: after a scan, a
 * network that the library flags (an invalid certificate, stored as the library's MITM check
 * stores it) has its risk on the certificate card of the panel that the main screen opens, not
 * "Network scanned: no risks found".
 */
@RunWith(RobolectricTestRunner.class)
public class MyNetworkFragmentTest {

    @Test
    public void aFlaggedNetworkShowsItsRisk() throws Exception {
        LibraryStart.onWifi(null);
        ShadowChoreographer.setPaused(true);
        MainScreenFragment screen = scanned();

        LibraryStart.flagCertificate();

        click(screen, "myNetwork");
        assertTrue(LibraryStart.await(() -> screen.getChildFragmentManager().findFragmentById(R.id.secondFragment) instanceof MyNetworkFragment));
        RecyclerView cards = screen.getChildFragmentManager().findFragmentById(R.id.secondFragment).requireView().findViewById(R.id.recyclerView);
        assertTrue(LibraryStart.await(() -> cards.getAdapter() != null));
        // the second card is the certificate check
        cards.scrollToPosition(1);
        assertTrue(LibraryStart.await(() -> cards.findViewHolderForAdapterPosition(1) != null));
        View card = cards.findViewHolderForAdapterPosition(1).itemView;
        TextView analysis = card.findViewById(R.id.securityAnalysisMessage);
        assertEquals(screen.getString(R.string.my_network_disconnect_immediately), analysis.getText().toString());
        // a tap opens the card onto its risk
        card.performClick();
        // a device draws a frame at each step, and drawing runs the card's resize animation
        View window = card.getRootView();
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int step = 0; step < 60; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(frame);
        }
        assertTrue(analysis.isShown());
        assertTrue(card.findViewById(R.id.mainLayout).getHeight() > screen.getResources().getDimension(R.dimen.row_height));
    }

    /**
     * Leaving My network for My device while its Wi-Fi threat scan still runs (the library's
     * threat store held) doesn't crash the app: the scan ends and builds its cards.
     */
    @Test
    public void leavingDuringTheScanDoesNotCrash() throws Exception {
        LibraryStart.onWifi(null);
        ShadowChoreographer.setPaused(true);
        MainScreenFragment screen = scanned();
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            RecyclerView cards;
            synchronized (CoreComponents.getInstance().getGraph().threatManager.get()) {
                click(screen, "myNetwork");
                assertTrue(LibraryStart.await(() -> screen.getChildFragmentManager().findFragmentById(R.id.secondFragment) instanceof MyNetworkFragment));
                cards = screen.getChildFragmentManager().findFragmentById(R.id.secondFragment).requireView().findViewById(R.id.recyclerView);
                click(screen, "myDevice");
                assertTrue(LibraryStart.await(() -> screen.getChildFragmentManager().findFragmentById(R.id.secondFragment) instanceof MyDeviceFragment));
            }
            assertTrue(LibraryStart.await(() -> crash.get() != null || cards.getAdapter() != null));
            assertNull(crash.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    /** The main screen after a scan, which stores the network result that My network opens on. */
    private static MainScreenFragment scanned() throws Exception {
        MainScreenFragment screen = Robolectric.buildActivity(MainActivity.class).setup().get().getMainScreenFragment();
        long now = SystemClock.uptimeMillis();
        View status = screen.requireView().findViewById(R.id.statusView);
        status.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        status.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(LibraryStart.await(() -> !screen.isScanRequested() && screen.getScanModel().getScanState() != 1));
        for (int second = 0; second < 60 && screen.isScanRunning(); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return screen;
    }

    private static void click(MainScreenFragment screen, String category) {
        ArrayList<View> circle = new ArrayList<>();
        screen.requireView().findViewsWithText(circle, category, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        circle.get(0).performClick();
    }
}
