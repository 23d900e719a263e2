package connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNotificationManager;

import app.launch.LaunchServices;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;

/**
 * Connectivity changes: the monitor that LaunchServices starts hears the default network's
 * callbacks, and once the network is gone its debounced check removes the network notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityChangeTest {

    private final ZaApplication app = (ZaApplication) RuntimeEnvironment.getApplication();

    private ConnectivityManager.NetworkCallback startMonitor() throws Exception {
        Field field = LaunchServices.class.getDeclaredField("connectivityMonitor");
        field.setAccessible(true);
        NetworkChangeMonitor monitor = (NetworkChangeMonitor) field.get(app.launchServices);
        monitor.startMonitoring();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        return shadowOf(cm).getNetworkCallbacks().iterator().next();
    }

    private ShadowNotificationManager postNetworkNotifications() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = new NotificationCompat.Builder(app, "risk_id").setContentTitle("network").build();
        nm.notify(2, n);
        nm.notify(3, n);
        return shadowOf(nm);
    }

    @Test
    public void losingTheNetworkRemovesTheNetworkNotificationsAfterTheBurst() throws Exception {
        ConnectivityManager.NetworkCallback callback = startMonitor();
        ShadowNotificationManager notifications = postNetworkNotifications();
        Network network = ShadowNetwork.newInstance(100);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        callback.onLost(network);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNotNull(notifications.getNotification(3));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(notifications.getNotification(2));
        assertNull(notifications.getNotification(3));
    }

    @Test
    public void whileConnectedTheNetworkNotificationsStay() throws Exception {
        ConnectivityManager.NetworkCallback callback = startMonitor();
        ShadowNotificationManager notifications = postNetworkNotifications();

        callback.onAvailable(ShadowNetwork.newInstance(101));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertNotNull(notifications.getNotification(2));
        assertNotNull(notifications.getNotification(3));
    }

    @Test
    public void aLongBurstIsHandledTwoSecondsAfterItsLastEvent() throws Exception {
        ConnectivityManager.NetworkCallback callback = startMonitor();
        ShadowNotificationManager notifications = postNetworkNotifications();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Network network = ShadowNetwork.newInstance(102);

        // events at 0, 0.5, 1 and 1.5 s: the fourth moves the check to 3.5 s
        for (int i = 0; i < 4; i++) {
            callback.onLost(network);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNotNull(notifications.getNotification(3));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(notifications.getNotification(3));
    }

    @Test
    public void onlyANewNetworkOrAWifiChangeCountsAsACapabilityChange() throws Exception {
        ConnectivityManager.NetworkCallback callback = startMonitor();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Network network = ShadowNetwork.newInstance(103);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        NetworkCapabilities fasterWifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(fasterWifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(fasterWifi).setLinkDownstreamBandwidthKbps(50000);
        NetworkCapabilities cellular = ShadowNetworkCapabilities.newInstance();
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

        ShadowNotificationManager notifications = postNetworkNotifications();
        callback.onCapabilitiesChanged(network, wifi);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(notifications.getNotification(3));

        postNetworkNotifications();
        callback.onCapabilitiesChanged(network, fasterWifi);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(notifications.getNotification(3));

        callback.onCapabilitiesChanged(network, cellular);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(notifications.getNotification(3));
    }
}
