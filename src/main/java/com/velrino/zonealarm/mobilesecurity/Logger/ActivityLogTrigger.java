/*
 * Counts calls to countActivity and, on every limit-th call, shows the SendLogActivity report
 * dialog, restarts the count and calls tracker.onDismissed().
 */
package com.velrino.zonealarm.mobilesecurity.Logger;

import android.app.Activity;

import com.velrino.zonealarm.mobilesecurity.tracking.Callback;

public final class ActivityLogTrigger {

    private final int limit;
    private final Callback tracker;
    private int count;

    public ActivityLogTrigger(
            int limit,
            Callback tracker
    ) {
        this.limit = limit;
        this.tracker = tracker;
    }

    public final void countActivity(Activity activity) {
        // The count is pre-incremented, so with limit 3 the third call fires and the fourth call
        // starts again at 1.
        if (++count == limit) {
            SendLogActivity.showReportDialog(activity); // trigger dialog
            count = 0; // reset count
            tracker.onDismissed();
        }
    }
}
