package com.velrino.vpnsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread helpers shared by the VPN and URL-reputation code: one handler for the main thread and
 * one scheduled pool for background and delayed work.
 */
public class ThreadUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final AtomicInteger threadCounter = new AtomicInteger();
    private static final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "urlr-bg-" + threadCounter.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String getThreadName() {
        Thread t = Thread.currentThread();
        return t.getName() + ":" + t.getId();
    }

    /**
     * Runs at once when already on the main thread, so a caller there may wait for the result;
     * otherwise the task is posted to the main thread.
     */
    public static void runOnMain(Runnable r) {
        if (isMainThread()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    public static void postDelayedOnMain(Runnable r, long delayMillis) {
        mainHandler.postDelayed(r, delayMillis);
    }

    /**
     * Runs at once on a background caller's thread; from the main thread the task is handed to
     * the pool.
     */
    public static void runOffMain(Runnable r) {
        if (isMainThread()) {
            runInBackground(r);
        } else {
            r.run();
        }
    }

    public static void runInBackground(Runnable r) {
        executor.execute(r);
    }

    public static ScheduledFuture<?> scheduleDelayed(Runnable r, long delayMillis) {
        return executor.schedule(r, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static ScheduledFuture<?> scheduleRepeating(Runnable r, long initialDelayMillis, long periodMillis) {
        return executor.scheduleWithFixedDelay(r, initialDelayMillis, periodMillis, TimeUnit.MILLISECONDS);
    }
}
