package com.velrino.vpnsdk.model;

import com.velrino.urlrsdk.utils.IpAddressUtils;

/**
 * One route: an address with its prefix length. Native code hands IPv4 routes over as a pair of
 * longs (address in bits 0-31, prefix).
 */
public class RouteDestination {
    private final String address;
    private final int prefix;

    public RouteDestination(String address, int prefix) {
        this.address = address;
        this.prefix = prefix;
    }

    public RouteDestination(long address, long prefix) {
        this(IpAddressUtils.longToIpv4(address), (int) prefix);
    }

    public String getAddress() {
        return address;
    }

    public int getPrefix() {
        return prefix;
    }

    public boolean isIPv6() {
        return address != null && address.contains(":");
    }

    @Override
    public String toString() {
        return address + "/" + prefix;
    }
}
