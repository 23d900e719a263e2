/*
 * Watches for another VPN going down through two paths: connectivity-change broadcasts and a check
 * queued on the scheduler that re-queues itself every 5 s while a VPN is still connected. When
 * either path finds no VPN connected, restartCheck stops the watcher and posts, on the main
 * thread, a broadcast of the enterprise-VPN-disconnected action 5 s later. start and stop are made
 * idempotent by the scheduler's active flag, and every state change runs synchronized on the
 * instance.
 */
package com.velrino.urlrsdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.utils.Utils;

import java.util.concurrent.TimeUnit;

/**
 * This class is responsible to check if the other VPN disconnected
 */
public class OtherVpnDisconnectWatcher extends BroadcastReceiver implements NetworkWatcher {
    public static final long RECHECK_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(30L);
    public static final long RETRY_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(5L);
    private final Runnable periodicCheck = new Runnable() {
        @Override
        public void run() {
            Context context = ContextHolder.getContext();
            if (!NetworkUtils.isVpnConnected(context)) {
                restartCheck(context);
            } else {
                scheduler.enqueueMonitor(this, RETRY_DELAY_MILLIS);
            }
        }
    };
    private final MonitorScheduler scheduler = new MonitorScheduler();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stops watching and broadcasts a recheck after a delay.
     *
     * @param context the context
     */
    private synchronized void restartCheck(Context context) {
        // Stopping first removes the receiver and the queued check, so neither path fires again
        // before the recheck broadcast.
        this.stop(context);
        // getAndSet posts only when pending was false, so several disconnect signals in a row post
        // a single delayed recheck.
        if (!scheduler.pending.getAndSet(true)) {
            mainHandler.postDelayed(OtherVpnDisconnectWatcher::broadcastRecheck, RETRY_DELAY_MILLIS);
        }
    }

    /**
     * Starts network watcher
     *
     * @param context the context
     */
    @Override
    public synchronized void start(Context context) {
        // A second start is a no-op until stop clears the flag.
        if (scheduler.active.getAndSet(true)) {
            return;
        }

        try {
            // Registration errors are swallowed; the periodic check is still queued, so polling
            // alone can still detect the disconnect.
            ContextHolder.registerReceiverNoPermission(context, this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"), true);
        } catch (Throwable ignore) {
        }
        scheduler.enqueueMonitor(periodicCheck, RECHECK_INTERVAL_MILLIS);
        UrlReputationSdk.LogV("OtherVPNDisconnectWatcher", "registered");
    }

    /**
     * Stops network watcher
     *
     * @param context the context
     */
    @Override
    public synchronized void stop(Context context) {
        if (!scheduler.active.get()) {
            return;
        }
        // Unregister errors, such as when registration had failed, are ignored so that the flag
        // below is still cleared.
        scheduler.cancelMonitor();
        try {
            context.unregisterReceiver(this);
        } catch (Throwable ignore) {
        }
        // Cleared last, after cleanup, so a later start can register again.
        scheduler.active.set(false);
        UrlReputationSdk.LogV("OtherVPNDisconnectWatcher", "unregistered");
    }

    /**
     * Receives intents from system when an event occurs
     *
     * @param context the context
     * @param intent  intent
     */
    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        if (!"android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            return;
        }
        UrlReputationSdk.LogD("OtherVPNDisconnectWatcher", "got: " + Utils.bundle2String(intent.getExtras()));
        Context ctx = ContextHolder.getContext();
        if (!NetworkUtils.isVpnConnected(ctx)) {
            restartCheck(ctx);
        }
    }

    private static void broadcastRecheck() {
        ContextHolder.broadcast(new Intent(ContextHolder.getEnterpriseVpnDisconnectedAction()));
    }
}
