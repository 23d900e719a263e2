/*
 * Watches, as the default-network callback, for the VPN going away and then broadcasts
 * ContextHolder's enterprise-VPN-disconnected action. start registers the callback and enqueues
 * retryCheck on a MonitorScheduler. When onLost or a retryCheck run finds
 * NetworkUtils.isVpnConnected false, scheduleRecheck stops watching and posts relaunchApp on the
 * main looper after RETRY_DELAY_MILLIS. While the VPN stays connected, retryCheck re-enqueues
 * itself. The scheduler's active flag makes start and stop idempotent, and its pending flag limits
 * the delayed broadcast posts.
 */
package com.velrino.urlrsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import com.velrino.urlrsdk.UrlReputationSdk;

public class OtherVpnDisconnectCallbackWatcher extends ConnectivityManager.NetworkCallback implements NetworkWatcher {
    private static final String TAG = "OtherVPNDisconnectWatcher29";
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable retryCheck = new Runnable() {
        @Override
        public void run() {
            Context context = ContextHolder.getContext();

            if (!NetworkUtils.isVpnConnected(context)) {
                scheduleRecheck(context);
            } else {
                // this is the Runnable itself, so later checks repeat at RETRY_DELAY_MILLIS, while
                // the first comes RECHECK_INTERVAL_MILLIS after start.
                watchState.enqueueMonitor(this, OtherVpnDisconnectWatcher.RETRY_DELAY_MILLIS);
            }
        }
    };

    private final MonitorScheduler watchState = new MonitorScheduler();

    private synchronized void scheduleRecheck(Context context) {
        // Stopping first ends the callback and the periodic check before the broadcast is posted.
        stop(context);

        // Only a caller that flips pending from false to true posts relaunchApp, so overlapping
        // triggers give one post.
        if (!watchState.pending.getAndSet(true)) {
            mainHandler.postDelayed(OtherVpnDisconnectCallbackWatcher::relaunchApp, OtherVpnDisconnectWatcher.RETRY_DELAY_MILLIS);
        }
    }

    @Override
    public synchronized void start(Context context) {
        // active is set even if the registration below fails, so stop still runs and tries to
        // unregister.
        if (watchState.active.getAndSet(true)) {
            return;
        }

        try {
            NetworkInfoUtils.getConnectivityManager(context).registerDefaultNetworkCallback(this);
        } catch (Throwable t) {
            UrlReputationSdk.LogE(TAG, "startWatchNetwork: " + t);
        }

        watchState.enqueueMonitor(retryCheck, OtherVpnDisconnectWatcher.RECHECK_INTERVAL_MILLIS);

        UrlReputationSdk.LogV(TAG, "registered");
    }

    @Override
    public synchronized void stop(Context context) {
        if (!watchState.active.get()) {
            return;
        }

        watchState.cancelMonitor();

        try {
            NetworkInfoUtils.getConnectivityManager(context).unregisterNetworkCallback(this);
        } catch (Throwable t) {
            UrlReputationSdk.LogE(TAG, "stopWatchingNetwork: " + t);
        }

        // Cleared only after cancelling and unregistering, so a later start registers again.
        watchState.active.set(false);

        UrlReputationSdk.LogV(TAG, "unregistered");
    }

    @Override
    public void onLost(Network network) {
        UrlReputationSdk.LogD(TAG, "onLost " + network);

        Context context = ContextHolder.getContext();

        // onLost isn't synchronized, but scheduleRecheck is, which serializes it with start and
        // stop.
        if (!NetworkUtils.isVpnConnected(context)) {
            scheduleRecheck(context);
        }
    }

    private static void relaunchApp() {
        Intent intent = new Intent(ContextHolder.getEnterpriseVpnDisconnectedAction());

        ContextHolder.broadcast(intent);
    }
}
