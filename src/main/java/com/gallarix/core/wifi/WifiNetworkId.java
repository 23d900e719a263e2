/*
 * Serializable network record holding a BSSID, an SSID and a timestamp. Equality and hash code use
 * only SSID and BSSID, so two records of the same pair taken at different times are equal and
 * collapse to one entry in a set or map.
 */
package com.gallarix.core.wifi;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import java.io.Serializable;

public class WifiNetworkId implements Serializable {

    private long timestamp;
    private String bssid;
    private String ssid;

    public WifiNetworkId(long timestamp, String bssid, final String ssid) {
        this.timestamp = timestamp;
        this.bssid = bssid;
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public String getSsid() {
        return ssid;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false before any field is read.
        if (!(o instanceof WifiNetworkId)) {
            return false;
        }

        if (o == this) {
            return true;
        }

        WifiNetworkId other = (WifiNetworkId) o;

        EqualsBuilder equalsBuilder = new EqualsBuilder();

        equalsBuilder.append(this.ssid, other.getSsid());
        equalsBuilder.append(this.bssid, other.getBssid());

        return equalsBuilder.isEquals();
    }

    @Override
    public int hashCode() {
        // Appends the same fields as equals to keep the hash contract; HashCodeBuilder requires an
        // odd seed and multiplier such as 17 and 31.
        HashCodeBuilder hashBuilder = new HashCodeBuilder(17, 31);

        hashBuilder.append(this.ssid);
        hashBuilder.append(this.bssid);

        return hashBuilder.toHashCode();
    }

    @Override
    public String toString() {
        return "SSID: " + ssid + ", BSSID: " + bssid + ", Timestamp: " + timestamp;
    }

}
