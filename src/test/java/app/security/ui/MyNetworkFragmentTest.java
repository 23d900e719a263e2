package app.security.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallarix.core.device.properties.model.PropertyRecord;
import com.gallarix.detection.NetworkThreat;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.velrino.za.licensing.model.ActivationResponse;
import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.fragments.MainScreenFragment;

import app.prefs.PreferenceKeys;
import coremodule.CoreComponents;
import gr.cosmote.mobilesecurity.R;
import host.LibraryStart;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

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
        ZaApplication app = (ZaApplication) RuntimeEnvironment.getApplication();
        app.getLicenseUtils().saveLicenseResponse(new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create().fromJson("{\"license\":{\"active\":true,\"state\":\"ACTIVE\",\"activation_time_ms\":1,\"expiration_time_ms\":2},"
                        + "\"user_id\":\"u1\",\"oem\":\"za\",\"api_token\":\"t1\"}", ActivationResponse.class));
        app.getSharedPreferences("ZoneAlarm", Context.MODE_PRIVATE).edit().putBoolean(PreferenceKeys.shouldShowTutorialKey, false)
                .putBoolean(PreferenceKeys.startScanAfterTutorialKey, false).commit();
        LibraryStart.configure("{}");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowChoreographer.setPaused(true);
        MainScreenFragment screen = Robolectric.buildActivity(MainActivity.class).setup().get().getMainScreenFragment();

        // a scan stores the network result that My network opens on
        long now = SystemClock.uptimeMillis();
        View status = screen.requireView().findViewById(R.id.statusView);
        status.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        status.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(LibraryStart.await(() -> !screen.isScanRequested() && screen.getScanModel().getScanState() != 1));
        for (int second = 0; second < 60 && screen.isScanRunning(); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        // the library's MITM check reports the network's certificate invalid, off the main thread
        Thread check = new Thread(() -> CoreComponents.getInstance().getGraph().mitmDetector.get().reportScanResults(
                Collections.singletonList(new PropertyRecord(NetworkThreat.InvalidCertificate.name(), true, "{}"))));
        check.start();
        check.join();

        ArrayList<View> network = new ArrayList<>();
        screen.requireView().findViewsWithText(network, "myNetwork", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        network.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cards = screen.getChildFragmentManager().findFragmentById(R.id.secondFragment).requireView().findViewById(R.id.recyclerView);
        assertTrue(LibraryStart.await(() -> cards.getAdapter() != null));
        // the second card is the certificate check
        cards.scrollToPosition(1);
        assertTrue(LibraryStart.await(() -> cards.findViewHolderForAdapterPosition(1) != null));
        TextView analysis = cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.securityAnalysisMessage);
        assertEquals(screen.getString(R.string.my_network_disconnect_immediately), analysis.getText().toString());
    }
}
