/*
 * Detects bursts of app events. recordEvent counts events, and once the count passes the
 * BULK_COUNT_THRESHOLD setting it turns on bulk mode and, if alerts are enabled, tells the
 * listener. Every event reposts this Runnable on the handler with the BULK_MODE_INTERVAL delay, so
 * run fires only after that long without events. run then zeroes the count and, if bulk mode was
 * on, clears it, notifies the listener and schedules a bulk job.
 */
package com.gallarix.core.app_manager;

import android.os.Handler;

import com.gallarix.core.applist.AppListJobScheduler;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;

public class BulkInstallDetector implements Runnable {

    private final PersistenceManager settings;
    private boolean bulkMode = false;
    private final BulkModeListener listener;
    private int eventCount = 0;
    private final AppListJobScheduler scheduler;
    private final Handler handler;

    public BulkInstallDetector(final PersistenceManager settings,
                               BulkModeListener bulkModeListener,
                               AppListJobScheduler appListJobScheduler,
                               Handler gallarixHandler) {
        this.settings = settings;
        this.listener = bulkModeListener;
        this.scheduler = appListJobScheduler;
        this.handler = gallarixHandler;
    }

    private synchronized void resetBulkMode() {
        if (bulkMode) {
            SdkLogger.info2("resetting bulk");
            bulkMode = false;
            listener.onBulkReset();
            scheduler.scheduleBulkJob("BulkDetector");
        }

        eventCount = 0;
    }

    public synchronized boolean isBulkMode() {
        return bulkMode;
    }

    public synchronized void recordEvent() {
        eventCount++;
        int threshold = settings.getInt(PersistenceManager.IntSettingKey.BULK_COUNT_THRESHOLD);
        // The test is strictly greater: with a threshold of 3, the fourth event turns bulk mode
        // on, and each later event repeats the alert.
        if (eventCount > threshold) {
            SdkLogger.warning2("Apps bulk mode found");
            bulkMode = true;

            if (settings.getBoolean(PersistenceManager.BooleanSettingKey.BULK_INSTALLATION_ALERT_ENABLED)) {
                listener.onBulkDetected();
            }
        }

        // Removing the pending callback first restarts the quiet-period timer instead of stacking
        // several resets.
        handler.removeCallbacks(this);
        handler.postDelayed(this, settings.getLong(PersistenceManager.LongSettingKey.BULK_MODE_INTERVAL));

        SdkLogger.info2(String.format("apps event: %s/%s", eventCount, threshold));
    }

    @Override
    public void run() {
        resetBulkMode();
    }
}
