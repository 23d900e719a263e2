/*
 * Base metadata for policy details whose only field is a type string, serialized as "type"; the
 * four constants are the type values, and APP makes the converter rebuild the metadata as the app
 * subclass.
 */
package com.gallarix.core.model.policy.details;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PolicyDetailsMetadata implements Serializable {

    public static final String ROOT = "root";
    public static final String NETWORK = "network";
    public static final String APP = "app";
    public static final String DEVICE_SETTINGS = "device_settings";

    @SerializedName("type")
    private String type;

    public PolicyDetailsMetadata(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
