// Stand-in for com.google.android.gms.analytics.GoogleAnalytics
// (com.google.android.gms:play-services-analytics, which no registry serves here): the factory of
// Trackers, the only way the real library hands one out. No network.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /** A tracker that sends its hits to the given property. */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
