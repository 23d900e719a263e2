package com.velrino.urlrsdk.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Holds DNS reply data and the resolved IPs.
 */
@Keep
public class ResolveReply {

    /** Raw DNS reply data. */
    private byte[] dnsData;

    /** Resolved IP addresses. */
    private List<String> ips;

    // Getters

    @SuppressWarnings("unused")
    public byte[] getDnsData() {
        return dnsData;
    }

    @SuppressWarnings("unused")
    public List<String> getIps() {
        return ips;
    }

    // Setters

    @Keep
    public void setDnsData(byte[] dnsData) {
        // Only the setters are kept by name. The array and list are stored as given, without
        // copying.
        this.dnsData = dnsData;
    }

    @Keep
    public void setIps(List<String> ips) {
        this.ips = ips;
    }
}
