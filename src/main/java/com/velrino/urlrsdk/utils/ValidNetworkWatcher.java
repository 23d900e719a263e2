/*
 * Detects a usable network from the CONNECTIVITY_ACTION broadcast and the NetworkInfo it carries,
 * plus a polling fallback. start registers this receiver and schedules a check after 30 seconds,
 * repeated every 5 seconds until a network passes. evaluateNetwork accepts a network only when
 * present, connected or connecting, neither VPN nor Bluetooth, and not a peer-to-peer Wi-Fi link.
 * The first accepted network stops watching and posts one notification to listeners on the main
 * thread after 500 ms.
 */
package com.velrino.urlrsdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.utils.Utils;

import java.util.concurrent.TimeUnit;

public class ValidNetworkWatcher extends BroadcastReceiver implements NetworkWatcher {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final ValidNetworkNotifier listeners = new ValidNetworkNotifier();
    /**
     * Reads the active NetworkInfo itself; if that throws, the error is logged and polling ends
     * without rescheduling.
     */
    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            Context context = ContextHolder.getContext();
            boolean connected;
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                connected = evaluateNetwork(context, "wifiMonitor", networkInfo);
            } catch (Throwable t) {
                UrlReputationSdk.LogW(TAG, "wifiMonitor: " + t.toString());
                return;
            }
            if (!connected) {
                retryTimer.enqueueMonitor(checkRunnable, TimeUnit.SECONDS.toMillis(5));
            }
        }
    };
    private final MonitorScheduler retryTimer = new MonitorScheduler();

    private static final String TAG = "ValidNetworkWatcher";

    public ValidNetworkWatcher(ValidNetworkNotifier.ValidNetworkListener listener) {
        listeners.addListener(listener);
    }

    private synchronized boolean evaluateNetwork(Context context, String tag, NetworkInfo networkInfo) {
        if (null == networkInfo) {
            return false;
        }

        int network = networkInfo.getType();
        if ((ConnectivityManager.TYPE_VPN == network) || (ConnectivityManager.TYPE_BLUETOOTH == network)) {
            return false; // VPN and Bluetooth networks are ignored
        }

        if (!networkInfo.isConnectedOrConnecting()) {
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == cm) {
            UrlReputationSdk.LogW(TAG, "onReceive: failed to get ConnectivityManager");
            return false;
        }

        if (Utils.isP2PWifiConnection(cm, networkInfo)) {
            return false;
        }

        UrlReputationSdk.LogD(TAG, tag + ": valid network detected");
        // Stops the receiver and polling before notifying so later broadcasts cannot trigger
        // another detection; pending still guards against a duplicate post.
        stop(ContextHolder.getContext());

        if (!retryTimer.pending.getAndSet(true)) {
            handler.postDelayed(() -> notifyValidNetwork(), 500);
        }
        return true;
    }

    @Override
    public synchronized void start(Context context) {
        if (retryTimer.active.getAndSet(true)) {
            return;
        }

        try {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Any registration failure is ignored; the polling still runs.
            ContextHolder.registerReceiverNoPermission(context, this, intentFilter, true);
        } catch (Throwable ignore) {
        }

        // schedule wifi monitor
        retryTimer.enqueueMonitor(checkRunnable, TimeUnit.SECONDS.toMillis(30));
    }

    @Override
    public synchronized void stop(Context context) {
        // Teardown order: cancel polling, unregister, then clear active so start works again.
        if (!retryTimer.active.get()) {
            return;
        }

        // stop wifi monitor
        retryTimer.cancelMonitor();

        try {
            context.unregisterReceiver(this);
        } catch (Throwable ignore) {
        }
        retryTimer.active.set(false);
        UrlReputationSdk.LogV(TAG, "unregistered");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        UrlReputationSdk.LogD(TAG, "got: " + Utils.bundle2String(intent.getExtras()));
        // A missing extra gives null, which evaluateNetwork rejects.
        NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
        evaluateNetwork(context, "onReceive", networkInfo);
    }

    private void notifyValidNetwork() {
        listeners.notifyListeners();
    }
}
