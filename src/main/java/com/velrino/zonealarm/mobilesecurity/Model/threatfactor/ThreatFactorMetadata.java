/*
 * Carries the threat's "type" value. The constants list the known type strings, and the converter
 * compares against APP to choose the extended metadata parse.
 */
package com.velrino.zonealarm.mobilesecurity.Model.threatfactor;

import com.google.gson.annotations.SerializedName;

public class ThreatFactorMetadata {

    public final static String DEVICE_SETTINGS = "device_settings";
    public final static String APP = "app";
    public final static String NETWORK = "network";
    public final static String ROOT = "root";
    @SerializedName("type")
    String mType;

    public ThreatFactorMetadata(String type) {
        this.mType = type;

    }

    public String getType() {
        return mType;
    }

    /**
     * Package-private, so only code in this package can change the type after construction.
     */
    void setType(String type) {
        this.mType = type;
    }
}
