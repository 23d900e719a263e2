/*
 * Reacts to system connectivity broadcasts for Wi-Fi and mobile networks. Each event is first
 * checked by isDuplicate against the previous one, which is kept in static fields so the check
 * spans receiver instances. On connect it starts the MITM service, refreshes scanned apps, sends
 * CONNECTIVITY_CHANGED_ACTION, and notifies the install referrer and subscription components. On
 * disconnect it clears the stored network time, cached network check results and network
 * notifications, then resets the registered listener.
 */
package com.velrino.zonealarm.mobilesecurity.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velrino.zonealarm.mobilesecurity.Apps.ScanRefresherService;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.callbacks.Resettable;
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.velrino.zonealarm.mobilesecurity.checkresult.NetworkCheckResult;
import com.velrino.zonealarm.mobilesecurity.installreferrer.InstallReferrerManager;
import com.velrino.zonealarm.mobilesecurity.lacoon.mitm.MitmController;
import com.velrino.zonealarm.mobilesecurity.lacoon.mitm.WifiMitmScheduler;

public class ConnectivityChangedReceiver extends BroadcastReceiver {

    /**
     * Time of the last event seen, or -1 before any event; it is shared by all instances.
     */
    private static long lastEventTime = -1;
    private static NetworkInfo lastNetworkInfo = null;

    /**
     * Optional callback that is reset on each disconnect; it is set and cleared through the static
     * methods below.
     */
    private static Resettable listener = null;

    /**
     * Action of the in-app broadcast sent on connect; its "networkType" extra holds the
     * ConnectivityManager type.
     */
    public static String CONNECTIVITY_CHANGED_ACTION = "CONNECTIVITY_CHANGED_BROADCAST";

    SubscriptionController networkStateManager;

    MitmController mitmDetector;

    InstallReferrerManager installReferrerManager;

    NotificationHelper notificationManager;

    // Ignores a repeated event for the same network state arriving within 300 ms
    private boolean isDuplicate(NetworkInfo networkInfo) {
        long time = lastEventTime;
        NetworkInfo info = lastNetworkInfo;
        // The current event is recorded before the comparison, even when it turns out to be a
        // duplicate. A burst of identical events, each within 300 ms of the one before, therefore
        // stays suppressed: for events at 1000, 1200 and 1400 ms only the first is handled.
        lastEventTime = System.currentTimeMillis();
        lastNetworkInfo = networkInfo;
        if (time == -1) {
            return false;
        }
        if (System.currentTimeMillis() - time > 300) {
            return false;
        }
        return info.getType() == networkInfo.getType()
                && info.getState().compareTo(networkInfo.getState()) == 0
                && info.getDetailedState().compareTo(networkInfo.getDetailedState()) == 0;
    }

    public static void setListener(Resettable pListener) {
        listener = pListener;
    }

    public static void clearListener() {
        listener = null;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            ZaApplication app = (ZaApplication) context.getApplicationContext();
            // The dependency fields are filled here on every broadcast, so they are set before any
            // branch below uses them.
            app.getAppComponent().inject(this);

            final NetworkInfo netInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (isDuplicate(netInfo)) {
                return;
            }

            int netType = netInfo.getType();
            boolean isWifi = netType == ConnectivityManager.TYPE_WIFI;

            if (netType == ConnectivityManager.TYPE_WIFI || netType == ConnectivityManager.TYPE_MOBILE) {
                switch (netInfo.getState()) {
                    case CONNECTED:
                        AppLogger.info("Connected to " + netInfo.getTypeName());
                        // The code passed is 4 for Wi-Fi and 5 for mobile.
                        int networkType = isWifi ? 4 : 5;
                        mitmDetector.startMitmService(networkType);

                        ScanRefresherService.Companion.refreshScannedApps(context);
                        Intent specificIntent = new Intent(CONNECTIVITY_CHANGED_ACTION);
                        specificIntent.putExtra("networkType", netType);
                        context.sendBroadcast(specificIntent);
                        installReferrerManager.onConnectivityChanged();
                        networkStateManager.clearState();
                        break;
                    case DISCONNECTED:
                        AppLogger.info("Disconnected from " + netInfo.getTypeName());

                        WifiMitmScheduler.storeNetworkTime(null, context);
                        NetworkCheckResult.clearCache(context);
                        notificationManager.removeNetworkNotifications();
                        if (listener != null) {
                            listener.reset();
                        }
                        break;
                    case CONNECTING:
                    case DISCONNECTING:
                    case SUSPENDED:
                    case UNKNOWN:
                        // Transitional and unknown states are only logged.
                        AppLogger.info("Ignoring " + netInfo.getState());
                        break;
                }
            }

        } catch (Exception e) {
            // Every exception is logged and swallowed rather than propagated out of onReceive.
            AppLogger.error("Exception found in ConnectivityChangedReceiver: " + e.toString());
        }
    }
}
