/*
 * Merges bursts of network-change notifications into one handling pass on the main thread. Each
 * post() counts an event and keeps one delayed run of this object queued. run() then clears the
 * count, notifies the local server and starts the connectivity job. The count is the only state
 * the two methods share, so a new burst begins only after run() has fired.
 */
package com.gallarix.core.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.server.LocalServerService;

import java.util.concurrent.TimeUnit;

public class NetworkChangeBulkDetector implements Runnable {

    /**
     * Quiet period of 2000 ms after scheduling before run() fires.
     */
    private static final long STABILIZATION_DELAY = TimeUnit.SECONDS.toMillis(2);

    private IJobEnqueue jobEnqueue;
    private LocalServerService localServerService;
    private Handler mainLooperHandler;
    /**
     * Events seen since the last run; zero means no run is queued.
     */
    private int count;

    public NetworkChangeBulkDetector(IJobEnqueue jobEnqueue,
                                     LocalServerService localServerService) {
        this.jobEnqueue = jobEnqueue;
        this.localServerService = localServerService;
        this.count = 0;
        this.mainLooperHandler = new Handler(Looper.getMainLooper());
    }

    public void post() {
        // With events at 0, 0.5, 1.0 and 1.5 s, the first queues run() for 2.0 s, the next two
        // leave that time unchanged, and the fourth pushes it to 3.5 s; every later event pushes
        // it again.
        if (count == 0) {
            // first received event, invoke after the stabilization delay
            mainLooperHandler.postDelayed(this, STABILIZATION_DELAY);
        } else if (count == 1 || count == 2) {
            SdkLogger.info2(String.format("Received event less than %s millis ago, ignoring..", STABILIZATION_DELAY));
        } else {
            // bulk detected, reset the delay
            mainLooperHandler.removeCallbacks(this);
            // Removing first leaves at most one pending run, so a whole burst yields a single
            // handling pass.
            mainLooperHandler.postDelayed(this, STABILIZATION_DELAY);
            SdkLogger.info2("Bulk detected, resetting the delay");
        }
        count++;
    }

    @Override
    public void run() {
        // reset the count and invoke the logic
        count = 0;
        SdkLogger.info2("Network stabilized, invoking handling logic");
        localServerService.postEvent(LocalServerService.LocalEvent.CONNECTIVITY_CHANGED);
        jobEnqueue.startJob("CONNECTIVITY_CHANGE_JOB", IJobEnqueue.JobHandlerPolicy.KEEP, null, null, false);
    }
}
