/*
 * Schedules one delayed Runnable at a time on a Handler bound to the constructing thread's Looper;
 * the active and pending flags are left for callers to manage.
 */
package com.velrino.urlrsdk.utils;

import android.os.Handler;
import android.os.Message;

import com.velrino.urlrsdk.UrlReputationSdk;

import java.util.concurrent.atomic.AtomicBoolean;

public class MonitorScheduler {
    private final Handler handler;

    public MonitorScheduler() {
        this.handler = new Handler();
    }

    public final AtomicBoolean active = new AtomicBoolean(false), pending = new AtomicBoolean(false);

    synchronized public void cancelMonitor() {
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Throwable e) {
        }
    }

    synchronized public void enqueueMonitor(Runnable runner, long delay) {
        try {
            // Clearing every queued callback first means only the latest runner stays pending, so
            // repeated calls restart the delay.
            handler.removeCallbacksAndMessages(null);
        } catch (Throwable e) {
        }
        try {
            Message message = Message.obtain(handler, runner);
            handler.sendMessageDelayed(message, delay);
        } catch (Throwable e) {
            UrlReputationSdk.LogE("NetworkWatcher", "enqueueMonitor: " + e);
        }
    }
}
