/*
 * Serializable key and value record with optional extra text, a source tag and two timestamps,
 * which Gson writes under the SerializedName names. Equality and hashing use only key, value and
 * lastSigTime, so records differing only in extra, source or eventTimestamp compare equal.
 */
package com.gallarix.core.device.properties.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class PropertyRecord implements Serializable {
    @SerializedName("source")
    String source = "DEVICE";
    @SerializedName("key")
    String key;
    @SerializedName("value")
    String value;
    @SerializedName("extra")
    String extra;
    @SerializedName("lastSigTime")
    long lastSigTime;
    @SerializedName("eventTimestamp")
    long eventTimestamp;

    /**
     * Leaves key and value null and both timestamps 0.
     */
    public PropertyRecord() {

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        PropertyRecord other = (PropertyRecord) obj;
        if (key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!key.equals(other.key)) {
            return false;
        }
        if (lastSigTime != other.lastSigTime) {
            return false;
        }
        if (value == null) {
            if (other.value != null) {
                return false;
            }
        } else if (!value.equals(other.value)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        // Folds the long into an int by XORing its high and low halves.
        result = prime * result + (int) (lastSigTime ^ (lastSigTime >>> 32));
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    /**
     * eventTimestamp is set at creation and later stored by mergeProperties.
     */
    public PropertyRecord(String key, String value, String extra) {
        this.key = key;
        this.value = value;
        this.extra = extra;
        this.eventTimestamp = System.currentTimeMillis();
    }

    /**
     * Stores "true" or "false", the same text that mergeProperties compares and that
     * collectDefaults uses as its default.
     */
    public PropertyRecord(String key, boolean value, String extra) {
        this(key, Boolean.toString(value), extra);
    }

    public long getEventTimestamp() {
        return eventTimestamp;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setDetected(boolean flag) {
        setValue(Boolean.toString(flag));
    }

    public String getExtra() {
        return extra;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "DeviceProperty [key=" + key + ", value=" + value + ", extra= " + extra + ", lastSigTime=" + lastSigTime + ", eventTimestamp=" + eventTimestamp + "]";
    }
}
