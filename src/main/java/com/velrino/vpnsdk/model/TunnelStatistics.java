/*
 * Captures a tunnel's state at one moment: peer, assigned address, up to three DNS servers,
 * expiry, search domains, type, MTU, timing and traffic counters, plus an algorithm string. The
 * constructor takes each address as a long and converts it through Utils.int2inet. Every other
 * value is stored as given. All values are read back through plain getters, and there are no
 * setters.
 */
package com.velrino.vpnsdk.model;

import com.velrino.vpnsdk.utils.Utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class TunnelStatistics {
    private final String peer;
    /**
     * Not final, because it is assigned inside a try block whose catch does not assign it, so it
     * cannot be definitely assigned; the same holds for the three DNS fields.
     */
    private InetAddress omAddress;
    private InetAddress dns1;
    private InetAddress dns2;
    private InetAddress dns3;
    private final long expiration;
    private final String searchDomains;
    private final String tunnelType;
    private final int tunnelMtu;
    private final long startTime;
    private final long lifetime;
    private final long packetsOut;
    private final long packetsIn;
    private final long bytesOut;
    private final long bytesIn;
    private final String algorithms;

    public TunnelStatistics(String peer,
                            long ip,
                            long expiration,
                            long d1,
                            long d2,
                            long d3,
                            String sd,
                            String type,
                            int mtu,
                            long startTime,
                            long lifetime,
                            long pktI,
                            long pktO,
                            long bytesI,
                            long bytesO,
                            String algo) {
        this.peer = peer;
        this.searchDomains = sd;
        this.tunnelType = type;
        this.algorithms = algo;
        // The four conversions share one try, so if one throws UnknownHostException that field and
        // every later one stay null while earlier ones keep their values; for example, a failure
        // on d2 leaves omAddress and dns1 set but dns2 and dns3 null. The exception is swallowed,
        // so construction still completes.
        try {
            omAddress = Utils.int2inet(ip);
            dns1 = Utils.int2inet(d1);
            dns2 = Utils.int2inet(d2);
            dns3 = Utils.int2inet(d3);
        } catch (UnknownHostException ignore) {}

        this.expiration = expiration;
        this.tunnelMtu = mtu;
        this.startTime = startTime;
        this.lifetime = lifetime;
        // Parameters arrive inbound first (pktI, pktO, bytesI, bytesO) but the out fields are
        // assigned first here; the mapping is by name, so callers must pass inbound before
        // outbound.
        packetsOut = pktO;
        packetsIn = pktI;
        bytesOut = bytesO;
        bytesIn = bytesI;
    }

    public String getAlgorithms() {
        return algorithms;
    }

    public long getBytesIn() {
        return bytesIn;
    }

    public long getBytesOut() {
        return bytesOut;
    }

    public InetAddress getDns1() {
        return dns1;
    }

    public InetAddress getDns2() {
        return dns2;
    }

    public InetAddress getDns3() {
        return dns3;
    }

    public long getExpiration() {
        return expiration;
    }

    public long getLifetime() {
        return lifetime;
    }

    /**
     * May be null if its conversion, or an earlier one, failed in the constructor.
     */
    public InetAddress getOmAddress() {
        return omAddress;
    }

    public long getPacketsIn() {
        return packetsIn;
    }

    public long getPacketsOut() {
        return packetsOut;
    }

    public String getPeer() {
        return peer;
    }

    public String getSearchDomains() {
        return searchDomains;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTunnelMtu() {
        return tunnelMtu;
    }

    public String getTunnelType() {
        return tunnelType;
    }

}
