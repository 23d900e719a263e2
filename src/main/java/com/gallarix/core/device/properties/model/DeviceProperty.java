/*
 * Serializable record of one key/value device fact, with optional extra text, a source tag that
 * defaults to DEVICE, and two timestamps. The value is held as a string; the boolean overloads
 * convert it through Boolean.toString. Equality and hashing use only key, value and lastSigTime,
 * so source, extra and eventTimestamp do not affect set or map membership.
 */
package com.gallarix.core.device.properties.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DeviceProperty implements Serializable {
    /**
     * A fixed serial version keeps serialized instances readable across builds as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 4423853008250976378L;

    String source = "DEVICE";
    String key;
    String value;
    String extra;
    long lastSigTime;
    long eventTimestamp;

    /**
     * Leaves key, value and extra null and both timestamps at 0, unlike the other constructors,
     * which stamp eventTimestamp.
     */
    public DeviceProperty() {
    }

    public DeviceProperty(String key, String value, String extra) {
        this.key = key;
        this.value = value;
        this.extra = extra;
        // Only eventTimestamp gets the current wall-clock time; lastSigTime stays 0 until it is
        // set.
        eventTimestamp = System.currentTimeMillis();
    }

    public DeviceProperty(String key, boolean value, String extra) {
        // For example, a true value is stored as the string "true".
        this(key, Boolean.toString(value), extra);
    }

    public long getEventTimestamp() {
        return eventTimestamp;
    }

    public String getExtra() {
        return extra;
    }

    public String getKey() {
        return key;
    }

    public long getLastSigTime() {
        return lastSigTime;
    }

    public String getSource() {
        return source;
    }

    public String getValue() {
        return value;
    }

    public void setEventTimestamp(long eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValue(boolean value) {
        setValue(Boolean.toString(value));
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLastSigTime(long lastSigTime) {
        this.lastSigTime = lastSigTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "DeviceProperty [key=" + key + ", value=" + value + ", extra= " + extra +
                ", lastSigTime=" + lastSigTime + ", eventTimestamp=" + eventTimestamp + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        // Folds the 64-bit time into an int by XORing its high and low halves, using the same
        // fields that equals compares.
        result = prime * result + (int) (lastSigTime ^ (lastSigTime >>> 32));
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Because the class must match exactly, a subclass instance never equals a DeviceProperty.
        if (getClass() != obj.getClass()) {
            return false;
        }
        DeviceProperty other = (DeviceProperty) obj;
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
}
