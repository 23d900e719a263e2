/*
 * Keeps an on/off flag for zero-phishing and applies it on a background thread by starting or
 * stopping ZeroPhishingManager. applyState reads the flag when it runs, under a lock on
 * TrafficInterceptorManager.class, so quick toggles end on the latest value and one start or stop
 * cannot overlap another.
 */
package com.velrino.urlrsdk.utils;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.ZeroPhishingManager;
import com.velrino.vpnsdk.dns.TrafficInterceptorManager;
import com.velrino.vpnsdk.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class ZeroPhishingUtils {

    private static AtomicBoolean enabled = new AtomicBoolean(false);
    public static void setZeroPhishingEnabled(boolean isEnabled) {
        enabled.set(isEnabled);
        ThreadUtils.runInBackground(() -> applyState());
    }

    private static void applyState() {
        synchronized (TrafficInterceptorManager.class) {
            if (enabled.get()) {
                UrlReputationSdk.LogV("ZPUtils", "ZeroPhishingManager.start: " + ZeroPhishingManager.startZP(ContextHolder.getContext(), UrlReputationSdk.getZeroPhishingBlockAsset()));
            } else {
                UrlReputationSdk.LogV("ZPUtils", "ZeroPhishingManager.stop");
                ZeroPhishingManager.stopZP();
            }
        }
    }

    /**
     * Runs applyState again with the current flag, leaving the flag unchanged.
     */
    public static void reapplyState() {
        setZeroPhishingEnabled(enabled.get());
    }
}
