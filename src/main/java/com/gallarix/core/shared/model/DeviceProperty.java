/*
 * Carries one device property as a key/value string pair, with extra text, a source tag that
 * defaults to DEVICE, and two timestamps. The three-argument constructors stamp eventTimestamp
 * with the current time, while lastSigTime stays 0 until it is set. Equality and hashing use only
 * key, value and lastSigTime.
 */
package com.gallarix.core.shared.model;

import java.io.Serializable;

public class DeviceProperty implements Serializable {

    private static final long serialVersionUID = 4423853008250976378L;

    /**
     * Package-private, so classes in the same package can read and write these fields without the
     * setters.
     */
    String key;
    String value;
    long lastSigTime;
    long eventTimestamp;
    String extra;
    /**
     * Initialised at declaration, so every constructor, including the no-argument one, starts with
     * "DEVICE".
     */
    String source = "DEVICE";

    /**
     * Leaves eventTimestamp and lastSigTime at 0 and key, value and extra null.
     */
    public DeviceProperty() {
    }

    public DeviceProperty(String key, String value, String extra) {
        this.key = key;
        this.value = value;
        this.extra = extra;
        this.eventTimestamp = System.currentTimeMillis();
    }

    /**
     * Stores the boolean as "true" or "false" and delegates, so this constructor also gets the
     * current-time stamp.
     */
    public DeviceProperty(String key, boolean value, String extra) {
        this(key, Boolean.toString(value), extra);
    }

    /**
     * Compares only key, value and lastSigTime, ignoring extra, source and eventTimestamp, so the
     * same property created at different moments is equal. The getClass check means a subclass
     * instance never equals a plain DeviceProperty.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DeviceProperty other = (DeviceProperty) obj;
        if (key == null) {
            if (other.key != null)
                return false;
        } else if (!key.equals(other.key))
            return false;
        if (lastSigTime != other.lastSigTime)
            return false;
        if (value == null) {
            if (other.value != null)
                return false;
        } else if (!value.equals(other.value))
            return false;
        return true;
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

    /**
     * Hashes exactly the fields that equals compares, which keeps the two consistent. The long is
     * folded by XOR of its halves, e.g. a lastSigTime of 0 contributes 0.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        result = prime * result
                + (int) (lastSigTime ^ (lastSigTime >>> 32));
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    public void setEventTimestamp(long eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }

    public void setExtra(String extra) {
        this.extra = extra;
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

    public void setValue(String value) {
        this.value = value;
    }


    public void setValue(boolean value) {
        setValue(Boolean.toString(value));
    }


    /**
     * Includes every field except source.
     */
    @Override
    public String toString() {
        return "DeviceProperty [key=" + key
                + ", value=" + value + ", extra= " + extra + ", lastSigTime="
                + lastSigTime + ", eventTimestamp=" + eventTimestamp + "]";
    }


}
