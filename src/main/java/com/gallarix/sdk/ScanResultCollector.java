/*
 * Gathers per-id scan outcomes into one list and passes that list to a callback at most once.
 * Callers register ids with addPending and report each one with complete. When no ids remain,
 * finishIfDone cancels the timeout timer and fires the callback. If the optional timer fires
 * first, each still-pending id is recorded with status 2 and the callback fires with what was
 * collected. notifyCallback is synchronized and nulls the callback, so whichever path finishes
 * second does nothing.
 */
package com.gallarix.sdk;

import com.gallarix.core.logging.SdkLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Collects the results of gallarix sdk application scan into a list.
 */
final class ScanResultCollector {
    private SBMScanCallback callback;
    final List<Integer> pendingIds;
    final List<SBMScanResult> results;
    private final Timer timeoutTimer;

    ScanResultCollector(SBMScanCallback scanCallback, int timeout,
                        TimeUnit timeUnit) {

        this.callback = scanCallback;
        this.pendingIds = Collections.synchronizedList(new ArrayList<>());
        this.results = Collections.synchronizedList(new ArrayList<>());

        this.timeoutTimer = createTimeoutTimer(timeout, timeUnit);
    }

    private Timer createTimeoutTimer(int timeout, TimeUnit timeUnit) {
        // No timer, and so no timeout, is created when timeout is not positive or timeUnit is
        // null. For example, 30 with SECONDS schedules the task 30000 ms out.
        if (timeout > 0 && timeUnit != null) {
            Timer t = new Timer();
            long msToTimeout = timeUnit.toMillis(timeout);
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    SdkLogger.info("Time is over, need to handle the OnDetectionComplete event now");

                    // Iterating a synchronized list needs a manual lock on it, and holding that
                    // lock also keeps complete from removing ids during the loop.
                    synchronized (pendingIds) {
                        if (pendingIds.size() > 0) {
                            // time is over, add the pending ids to the results with status 2
                            for (int pid : pendingIds) {
                                SBMScanResult result = new SBMScanResult(pid,
                                        2);
                                results.add(result);
                            }
                        }

                        pendingIds.clear();
                    }
                    notifyCallback();
                    t.cancel();
                }
            }, msToTimeout);
            return t;
        }

        return null;
    }

    void complete(int id, int status) {
        if (pendingIds.contains(id)) {
            // Boxing selects remove(Object), because remove(int) would treat id as an index.
            pendingIds.remove(Integer.valueOf(id));
            SBMScanResult result = new SBMScanResult(id, status);
            results.add(result);
        }
        // Unknown ids are ignored but still trigger the done check. For example, with pending [5,
        // 7], complete(5, 0) leaves [7] and nothing fires, then complete(7, 1) empties the list
        // and the callback gets both results.
        finishIfDone();
    }

    boolean isAllDone() {
        return pendingIds.size() == 0;
    }

    /**
     * If no id was ever added as pending, this fires the callback at once with whatever addResult
     * stored.
     */
    void finishIfDone() {
        if (isAllDone()) {
            if (this.timeoutTimer != null) {
                this.timeoutTimer.cancel();
            }
            notifyCallback();
        }
    }

    private synchronized void notifyCallback() {
        if (callback != null) {
            SdkLogger.info("invoke callback with results: " + this.results);
            callback.onScanCompleted(this.results);
        }
        // prevent further callback invocation
        callback = null;
    }

    void addPending(int id) {
        this.pendingIds.add(id);
    }

    void addResult(int id, int status) {
        SBMScanResult result = new SBMScanResult(id, status);
        results.add(result);
    }
}
