/*
 * Debounces bursts of network change events on the main looper. Once a burst settles, it records
 * the current connection type and clears network notifications when the network is off.
 * onNetworkChanged counts events since the last run, and run, posted after a 2-second delay,
 * resets that count.
 */
package connectivity;

import android.os.Handler;
import android.os.Looper;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;

import net.ixrino.NetworkMonitor;

import app.log.Logger;

import java.util.concurrent.TimeUnit;

public final class ConnectivityChangeHandler implements Runnable {

    private final NetworkMonitor networkUtils;
    private final NotificationHelper zaNotificationManager;
    /**
     * The last connection type seen by run, used only to log the previous value.
     */
    private NetworkMonitor.ConnectionType connectivityType;
    private final long delayMillis;
    private final Handler handler;
    private int eventCount;

    public ConnectivityChangeHandler(NetworkMonitor networkUtils, NotificationHelper zaNotificationManager ) {
        this.networkUtils = networkUtils;
        this.zaNotificationManager = zaNotificationManager;
        this.connectivityType = networkUtils.getConnectionType();
        this.delayMillis = TimeUnit.SECONDS.toMillis(2);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The first event of a burst schedules run 2 seconds later. The second and third events are
     * only logged. From the fourth event on, each one cancels the pending run and schedules it
     * again. For example, with events at 0, 0.5, 1.0 and 1.5 s, run is first due at 2.0 s, then
     * the fourth event moves it to 3.5 s.
     */
    public void onNetworkChanged(){
        switch (eventCount) {
            case 0: {
                handler.postDelayed(this, delayMillis);
                break;
            }
            case 1:
            case 2: {
                Logger.infoMessage("Received event less than " + delayMillis + " millis ago, ignoring..");
                break;
            }
            default: {
                // remove pending network event
                handler.removeCallbacks(this);
                // enqueue callback to consolidate pending events
                handler.postDelayed(this, delayMillis);
                Logger.infoMessage("too many network change events, resetting the delay");
            }
        }
        eventCount++;
    }

    @Override
    public void run() {
        // the burst of events is handled, the next event starts a new one
        eventCount = 0;
        final NetworkMonitor.ConnectionType currentType = networkUtils.getConnectionType();
        Logger.infoMessage("handling connectivity event [" + currentType + "] prev: [" + connectivityType + "]");
        connectivityType = currentType;
        if (NetworkMonitor.ConnectionType.NETWORK_OFF == currentType){
            zaNotificationManager.clearNetworkNotifications();
        }
    }
}
