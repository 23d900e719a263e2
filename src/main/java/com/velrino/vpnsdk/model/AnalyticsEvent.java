/*
 * Contract for events that serialize themselves to an org.json object.
 */
package com.velrino.vpnsdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public interface AnalyticsEvent {
    JSONObject toJson() throws JSONException;

}
