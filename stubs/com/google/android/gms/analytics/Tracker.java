// Stand-in for com.google.android.gms.analytics.Tracker
// (com.google.android.gms:play-services-analytics, which no registry serves here). Analytics is an
// outside service that is not rebuilt: send() writes the hit to the Android log under the tag
// "GAv4" instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    static final String TAG = "GAv4";

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Sends a hit built by one of the {@link HitBuilders}. */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", trackingId);
        Log.i(TAG, "Hit: " + hit);
    }
}
