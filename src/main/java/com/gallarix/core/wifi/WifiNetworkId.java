package com.gallarix.core.wifi;

import j.a.a.c.d.b_2;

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
        if (!(o instanceof WifiNetworkId)) {
            return false;
        }

        if (o == this) {
            return true;
        }

        WifiNetworkId other = (WifiNetworkId) o;

        j.a.a.c.d.a equalsBuilder = new j.a.a.c.d.a();

        equalsBuilder.g(this.ssid, other.getSsid());
        equalsBuilder.g(this.bssid, other.getBssid());

        return equalsBuilder.t();
    }

    @Override
    public int hashCode() {
        b_2 hashBuilder = new b_2(17, 31);

        hashBuilder.h(this.ssid);
        hashBuilder.h(this.bssid);

        return hashBuilder.a();
    }

    @Override
    public String toString() {
        return "SSID: " + ssid + ", BSSID: " + bssid + ", Timestamp: " + timestamp;
    }

}
