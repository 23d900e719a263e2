package com.velrino.zonealarm.mobilesecurity.checkresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;

import net.ixrino.NetworkMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The main screen's last network result: saved after a scan and read back from the preferences
 * when the process starts again, or dropped when the stored value no longer reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkCheckResultTest {

    private static final String KEY = "LastCheckResultKey";

    @Test
    public void savedResultComesBackAfterARestartAndABrokenOneIsDropped() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(context.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Operator");

        // a mobile result with SSL stripping seen; the Wi-Fi helpers are not needed on mobile
        NetworkCheckResult result = NetworkCheckResult.create(false, true, false, null, context,
                new NetworkMonitor(connectivity), null, null, null);
        result.save(context, null);

        // a new process: nothing cached, only the stored value
        SharedPreferences prefs = context.getSharedPreferences(PrefKeys.appName, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY, null);
        NetworkCheckResult.clearCache(context);
        assertNull(NetworkCheckResult.getInstance(context, null));
        prefs.edit().putString(KEY, stored).commit();

        NetworkCheckResult restored = NetworkCheckResult.getInstance(context, null);
        assertNotSame(result, restored);
        assertEquals("Operator", restored.getNetworkName());
        assertFalse(restored.isWifi());
        assertTrue(restored.getAttackStatus().getSslStrippingResult());

        NetworkCheckResult.clearCache(context);
        prefs.edit().putString(KEY, "not a stored result").commit();
        assertNull(NetworkCheckResult.getInstance(context, null));
    }
}
