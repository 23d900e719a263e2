/*
 * Waits for a valid network through ConnectivityManager's default-network callbacks plus a polling
 * fallback, then tells its listeners. start registers the callback and schedules a check after 30
 * seconds that repeats every 5 seconds until one succeeds. Each callback and each poll runs
 * evaluateNetwork; the first success calls stop, which cancels polling and unregisters, then posts
 * one notification to the main thread 500 ms later. The active and pending flags on
 * MonitorScheduler stop a second start or a second notification.
 */
package com.velrino.urlrsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import com.velrino.urlrsdk.UrlReputationSdk;

import java.util.concurrent.TimeUnit;

public class ValidNetworkCallbackWatcher extends ConnectivityManager.NetworkCallback implements NetworkWatcher {
    /**
     * Main-looper handler, so listeners are called on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final ValidNetworkNotifier listeners = new ValidNetworkNotifier();
    /**
     * Polling fallback: reschedules itself every 5 seconds while evaluateNetwork returns false.
     */
    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            ContextHolder.getContext();
            if (!evaluateNetwork("wifiMonitor")) {
                retryTimer.enqueueMonitor(checkRunnable, TimeUnit.SECONDS.toMillis(5));
            }
        }
    };
    private final MonitorScheduler retryTimer = new MonitorScheduler();

    private static final String TAG = "ValidNetworkWatcher29";

    public ValidNetworkCallbackWatcher(ValidNetworkNotifier.ValidNetworkListener listener) {
        listeners.addListener(listener);
    }

    /**
     * Valid means an active network exists and NetworkInfoUtils.isUsableWifiNetwork returns false
     * for it; any exception counts as not valid. Synchronized so callbacks and polling do not
     * detect at the same moment.
     */
    private synchronized boolean evaluateNetwork(String tag) {
        try {
            Network network = NetworkInfoUtils.getConnectivityManager(null).getActiveNetwork();
            if (null == network) {
                return false;
            }

            if (NetworkInfoUtils.isUsableWifiNetwork(network)) {
                return false;
            }
            NetworkInfoUtils.logNetworkInfo(TAG, tag, network, null, null);
            onValidNetworkDetected(ContextHolder.getContext(),tag);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * stop runs first so no later callback or poll fires; pending.getAndSet lets only the first
     * detection post the delayed notification.
     */
    private synchronized void onValidNetworkDetected(Context context, String tag) {
        UrlReputationSdk.LogD(TAG, tag + ": valid network detected");
        stop(context);

        if (!retryTimer.pending.getAndSet(true)) {
            handler.postDelayed(() -> notifyValidNetwork(), 500);
        }
    }

    @Override
    public synchronized void start(Context context) {
        // getAndSet turns a second start into a no-op while already active.
        if (retryTimer.active.getAndSet(true)) {
            return;
        }
        // A failed registration is only logged; the polling below still runs as the fallback.
        try {
            NetworkInfoUtils.getConnectivityManager(context).registerDefaultNetworkCallback(this);
        } catch (Throwable t) {
            UrlReputationSdk.LogE(TAG, "startWatchNetwork: " + t);
        }
        // schedule wifi monitor
        retryTimer.enqueueMonitor(checkRunnable, TimeUnit.SECONDS.toMillis(30));
        UrlReputationSdk.LogV(TAG, "registered");
    }

    @Override
    public synchronized void stop(Context context) {
        // Tears down only when active: cancels polling, unregisters, then clears active so a later
        // start can register again.
        if (!retryTimer.active.get()) {
            return;
        }

        // stop wifi monitor
        retryTimer.cancelMonitor();

        try {
            NetworkInfoUtils.getConnectivityManager(context).unregisterNetworkCallback(this);
        } catch (Throwable t) {
            UrlReputationSdk.LogE(TAG, "stopWatchingNetwork: " + t);
        }
        retryTimer.active.set(false);
        UrlReputationSdk.LogV(TAG, "unregistered");
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        try {
            evaluateNetwork("onCapabilitiesChanged");
        } catch (Throwable t) {
            UrlReputationSdk.LogW(TAG, "onCapabilitiesChanged: " + t.toString());
        }
    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        try {
            evaluateNetwork("onLinkPropertiesChanged");
        } catch (Throwable t) {
            UrlReputationSdk.LogW(TAG, "onLinkPropertiesChanged: " + t.toString());
        }
    }

    @Override
    public void onLost(Network network) {
        try {
            evaluateNetwork("onLost");
        } catch (Throwable t) {
            UrlReputationSdk.LogW(TAG, "onLost: " + t.toString());
        }
    }

    private void notifyValidNetwork() {
        listeners.notifyListeners();
    }
}
