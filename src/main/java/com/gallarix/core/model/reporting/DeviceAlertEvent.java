/*
 * A key and value string pair for an alert event; @Expose makes both fields count when a Gson
 * instance excludes fields lacking that annotation.
 */
package com.gallarix.core.model.reporting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceAlertEvent {

    @Expose
    @SerializedName("eventKey")
    public String eventKey;

    @Expose
    @SerializedName("eventValue")
    public String eventValue;

    public DeviceAlertEvent(String eventKey, String eventValue) {
        this.eventKey = eventKey;
        this.eventValue = eventValue;
    }
}
