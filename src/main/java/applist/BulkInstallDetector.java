/*
 * Counts app install events and turns on bulk mode once the count exceeds the configured
 * threshold. Each event reposts this Runnable on the Handler after BULK_MODE_INTERVAL, so the
 * reset runs only after that long with no new events. The reset leaves bulk mode, tells the
 * listener and schedules a one-time job. The mutating methods are synchronized because events and
 * the reset may arrive on different threads.
 */
package applist;

import android.os.Handler;

import applist2.AppListJobScheduler;

import app.events.SecurityConfigStore;

import logging.Logger;

public class BulkInstallDetector implements Runnable {
    private final SecurityConfigStore settings;
    private final BulkInstallListener listener;
    private final AppListJobScheduler jobScheduler;
    private final Handler handler;

    private boolean bulkMode = false;
    private int eventCount = 0;

    public BulkInstallDetector(
            SecurityConfigStore settings,
            BulkInstallListener listener,
            AppListJobScheduler jobScheduler,
            Handler handler) {
        this.settings = settings;
        this.listener = listener;
        this.jobScheduler = jobScheduler;
        this.handler = handler;
    }

    private synchronized void resetBulk() {
        // The count is always cleared; the listener and the job run only if bulk mode was on.
        if (bulkMode) {
            Logger.debug("resetting bulk");
            bulkMode = false;
            listener.onBulkReset();
            jobScheduler.scheduleOneTimeJob("BulkDetector");
        }
        eventCount = 0;
    }

    public synchronized boolean isBulkMode() {
        return bulkMode;
    }

    public synchronized void recordEvent() {
        // count app events and raise threshold event
        eventCount++;
        int threshold = settings.getInt(SecurityConfigStore.IntConfigKey.BULK_COUNT_THRESHOLD);
        // Example: with threshold 5 the sixth event turns bulk mode on. Each later event also
        // raises onBulkDetected again while alerts are enabled.
        if (eventCount > threshold) {
            Logger.info("Apps bulk mode found");
            bulkMode = true;
            if (settings.getBoolean(SecurityConfigStore.BooleanConfigKey.BULK_INSTALLATION_ALERT_ENABLED)) {
                listener.onBulkDetected();
            }
        }
        // schedule count reset
        handler.removeCallbacks(this);
        handler.postDelayed(this, settings.getLong(SecurityConfigStore.LongConfigKey.BULK_MODE_INTERVAL));
        Logger.debug(String.format("apps event: %s/%s", eventCount, threshold));
    }

    @Override
    public void run() {
        resetBulk();
    }
}
