package com.velrino.vpnsdk.model;

import android.util.Pair;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.utils.CidrUtils;
import com.velrino.urlrsdk.utils.CollectionUtils;
import com.velrino.vpnsdk.VpnSdkManager;
import com.velrino.vpnsdk.utils.ListUtils;
import com.velrino.vpnsdk.utils.Range;

import java.math.BigInteger;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mc.a_2;

public class VpnSdkSettings
{
    /**
     * Inclusive bounds for an accepted MTU; getMinMtu falls back to BEST_GUESS_MTU outside them.
     */
    private static final int MAX_FRAME = 2348;
    private static final int MIN_FRAME = 34;
    private static final int BEST_GUESS_MTU = 1360;

    /**
     * One entry per TunnelType; adding a tunnel of a type already present replaces the old one.
     */
    private final Map<TunnelType, TunnelSettings> tunnels = new HashMap<>();
    private NetworkRoutes excludeRoutes;

    public VpnSdkSettings(TunnelSettings tunnelSettings)
    {
        tunnels.put(tunnelSettings.type, tunnelSettings);
        excludeRoutes = tunnelSettings.excludedRoutes;
    }

    /**
     * Removes from every current exclusion whatever any of tunIncludes covers, so a tunnel's
     * included routes win over exclusions. Exclusions no include touches are kept as they are. The
     * result is sorted.
     */
    static NetworkRoutes calcNewExclusionsFrom(NetworkRoutes curExclusions, NetworkRoutes tunIncludes)
    {
        List<CidrUtils.CidrV4> finalExcludesV4 = new ArrayList<>();
        List<CidrUtils.CidrV4> excludesV4 = curExclusions.getV4Routes();
        if (!excludesV4.isEmpty())
        {
            for (CidrUtils.CidrV4 crtExclusion : excludesV4)
            {
                Collection<CidrUtils.CidrV4> originalIntersecting = CollectionUtils.filter(tunIncludes.getV4Routes(), k -> k.overlaps(crtExclusion));
                if (originalIntersecting.isEmpty())
                {
                    finalExcludesV4.add(crtExclusion);
                } else {
                    // Holds the pieces still excluded. Each include is applied to the pieces left
                    // by earlier includes, so several includes can carve one exclusion in turn.
                    List<CidrUtils.CidrV4> intermediateList = new ArrayList<>();
                    intermediateList.add(crtExclusion);
                    for (CidrUtils.CidrV4 inc : originalIntersecting)
                    {
                        // Only pieces overlapping this include are re-split; the others stay in
                        // the list untouched.
                        Collection<CidrUtils.CidrV4> curIntersecting = CollectionUtils.filter(intermediateList, k -> k.overlaps(inc));

                        for (CidrUtils.CidrV4 excl : curIntersecting)
                        {
                            intermediateList.remove(excl);

                            // excl - big, inc - small
                            Object diff = excl.subtract(inc);
                            // A single Range is what remains on one side. An empty one means the
                            // include covers the piece, which is then dropped.
                            if (diff instanceof Range)
                            {
                                Range intDiff = (Range) diff;

                                // total overlap
                                if (intDiff.isEmpty()) { continue; }

                                long from = intDiff.getStartLong();
                                long to = intDiff.getEndLong();
                                List<CidrUtils.CidrV4> cidrs = CidrUtils.rangeToCidrsV4(from, to);
                                intermediateList.addAll(cidrs);
                            } else {
                                // Two ranges: the include lies inside the piece and splits it into
                                // a left and a right remainder, each turned back into CIDR blocks.
                                Range[] intDiff = (Range[]) diff;

                                List<CidrUtils.CidrV4> cidrsLeft = CidrUtils.rangeToCidrsV4(intDiff[0].getStartLong(), intDiff[0].getEndLong());
                                intermediateList.addAll(cidrsLeft);
                                List<CidrUtils.CidrV4> cidrsRight = CidrUtils.rangeToCidrsV4(intDiff[1].getStartLong(), intDiff[1].getEndLong());
                                intermediateList.addAll(cidrsRight);
                            }
                        }
                    }
                    finalExcludesV4.addAll(intermediateList);
                }
            }
        }

        Collections.sort(finalExcludesV4);

        List<CidrUtils.CidrV6> finalExcludesV6 = new ArrayList<>();
        List<CidrUtils.CidrV6> excludesV6 = curExclusions.getV6Routes();
        if (!excludesV6.isEmpty())
        {
            for (CidrUtils.CidrV6 crtExclusion : excludesV6)
            {
                Collection<CidrUtils.CidrV6> originalIntersecting = CollectionUtils.filter(tunIncludes.getV6Routes(), k -> k.overlaps(crtExclusion));
                if (originalIntersecting.isEmpty())
                {
                    finalExcludesV6.add(crtExclusion);
                } else {
                    List<CidrUtils.CidrV6> intermediateList = new ArrayList<>();
                    intermediateList.add(crtExclusion);
                    for (CidrUtils.CidrV6 inc : originalIntersecting)
                    {
                        Collection<CidrUtils.CidrV6> curIntersecting = CollectionUtils.filter(intermediateList, k -> k.overlaps(inc));

                        for (CidrUtils.CidrV6 excl : curIntersecting)
                        {
                            intermediateList.remove(excl);

                            // excl - big, inc - small
                            Object diff = excl.subtract(inc);
                            if (diff instanceof Range)
                            {
                                Range intDiff = (Range) diff;

                                // total overlap
                                if (intDiff.isEmpty()) { continue; }

                                BigInteger from = (BigInteger) intDiff.getStart();
                                BigInteger to = (BigInteger) intDiff.getEnd();
                                List<CidrUtils.CidrV6> cidrs = CidrUtils.rangeToCidrsV6(from, to);
                                intermediateList.addAll(cidrs);
                            } else {
                                Range[] intDiff = (Range[]) diff;

                                List<CidrUtils.CidrV6> cidrsLeft = CidrUtils.rangeToCidrsV6((BigInteger) intDiff[0].getStart(), (BigInteger) intDiff[0].getEnd());
                                intermediateList.addAll(cidrsLeft);
                                List<CidrUtils.CidrV6> cidrsRight = CidrUtils.rangeToCidrsV6((BigInteger) intDiff[1].getStart(), (BigInteger) intDiff[1].getEnd());
                                intermediateList.addAll(cidrsRight);
                            }
                        }
                    }
                    finalExcludesV6.addAll(intermediateList);
                }
            }
        }
        Collections.sort(finalExcludesV6);

        return new NetworkRoutes(finalExcludesV4, finalExcludesV6);
    }

    /**
     * Embeds an IPv4 block in a NAT64 prefix of length suffixLen, following the RFC 6052 layout.
     * Returns null on any failure; the caller skips nulls.
     */
    private static CidrUtils.CidrV6 convertIpv4To6(CidrUtils.CidrV4 ipv4, byte[] nat64prefix, int suffixLen)
    {
        try {
            String addrV4 = ipv4.getAddressString();

            byte[] ipv6Addr = InetAddress.getByName(addrV4).getAddress();
            byte[] ipv6New = new byte[16];

            // blank
            Arrays.fill(ipv6New, (byte) 0);

            // prefix
            int copyLen = suffixLen / 8;
            System.arraycopy(nat64prefix, 0, ipv6New, 0, copyLen);

            // ipv4 suffix
            if (suffixLen == 32)
            {
                System.arraycopy(ipv6Addr, 0, ipv6New, copyLen, 4);
            } else if (suffixLen == 40) {
                // For /40, /48 and /56 the IPv4 bytes jump over byte 8, which stays zero.
                System.arraycopy(ipv6Addr, 0, ipv6New, copyLen, 3);
                ipv6New[copyLen + 4] = ipv6Addr[3];
            } else if (suffixLen == 48) {
                System.arraycopy(ipv6Addr, 0, ipv6New, copyLen, 2);
                System.arraycopy(ipv6Addr, 2, ipv6New, copyLen + 3, 2);
            } else if (suffixLen == 56) {
                ipv6New[copyLen] = ipv6Addr[0];
                System.arraycopy(ipv6Addr, 1, ipv6New, copyLen + 2, 3);
            } else if (suffixLen == 64 || suffixLen == 96) {
                System.arraycopy(ipv6Addr, 0, ipv6New, copyLen, 4);
            }

            InetAddress ipv6 = InetAddress.getByAddress(ipv6New);
            // The new prefix length adds the IPv4 prefix length, e.g. a /8 inside a /96 gives
            // /104.
            return new CidrUtils.CidrV6(ipv6, suffixLen + ipv4.getPrefixLength());
        } catch (Throwable e)
        {
            UrlReputationSdk.LogE("convertIpv4To6", "ipv4: " + e);
            return null;
        }
    }

    /**
     * Adds a /32 or /128 host route for each DNS server not inside any existing route. Returns the
     * same routes object when dnsParams is null or nothing is missing; otherwise builds a new
     * NetworkRoutes and leaves the input lists unchanged.
     */
    public static NetworkRoutes ensureRouteForDns(NetworkRoutes routes, DnsParams dnsParams)
    {
        if (dnsParams == null) { return routes; }

        Pair<List<InetAddress>, List<InetAddress>> pair = partitionByVersion(dnsParams);

        // V4 DNS server that's not yet contained
        Collection<InetAddress> v4Servers = CollectionUtils.filter(pair.first, ins ->
                {
                    for (CidrUtils.CidrV4 v4Route : routes.getV4Routes())
                    {
                        if (v4Route.contains(ins)) { return false; }
                    }
                    return true;
                });

        // V6 DNS server that's not yet contained
        Collection<InetAddress> v6Servers = CollectionUtils.filter(pair.second, ins ->
        {
            for (CidrUtils.CidrV6 v6Route : routes.getV6Routes())
            {
                if (v6Route.contains(ins)) { return false; }
            }
            return true;
        });

        // all DNS servers indeed covered by existing routes
        if (v4Servers.isEmpty() && v6Servers.isEmpty()) { return routes; }

        // still missing some servers
        List<CidrUtils.CidrV4> x = new ArrayList<>(routes.getV4Routes());
        List<CidrUtils.CidrV6> y = new ArrayList<>(routes.getV6Routes());

        for (InetAddress inetAddress : v4Servers)
        {
            x.add(new CidrUtils.CidrV4(inetAddress, 32));
        }

        for (InetAddress inetAddress : v6Servers)
        {
            y.add(new CidrUtils.CidrV6(inetAddress, 128));
        }
        return new NetworkRoutes(x, y);
    }

    /**
     * Without v4 exclusions the v4 routes are the union of every tunnel's included routes;
     * otherwise they are the complement of the exclusions. The same holds for v6.
     */
    private NetworkRoutes innerCalculateRoutes()
    {
        List<CidrUtils.CidrV4> inverseV4;
        if (excludeRoutes.getV4Routes().isEmpty())
        {
            inverseV4 = new ArrayList<>();

            for (Map.Entry<TunnelType, TunnelSettings> crt : tunnels.entrySet())
            {
                inverseV4.addAll(ListUtils.merge(inverseV4, crt.getValue().includedRoutes.getV4Routes()));
            }
        } else {
            inverseV4 = invertV4(excludeRoutes.getV4Routes());
        }

        List<CidrUtils.CidrV6> inverseV6;
        if (excludeRoutes.getV6Routes().isEmpty())
        {
            inverseV6 = new ArrayList<>();

            for (Map.Entry<TunnelType, TunnelSettings> crt : tunnels.entrySet())
            {
                inverseV6.addAll(ListUtils.merge(inverseV6, crt.getValue().includedRoutes.getV6Routes()));
            }
        } else {
            // Needs the URLR entry to be present. It must run after inverseV4 is built, since
            // those routes are mapped into the NAT64 prefixes.
            inverseV6 = invertV6(excludeRoutes.getV6Routes(), tunnels.get(TunnelType.URLR).nat64, inverseV4);
        }
        return new NetworkRoutes(inverseV4, inverseV6);
    }

    public static List<CidrUtils.CidrV4> invertV4(List<CidrUtils.CidrV4> v4Excluded)
    {
        List<CidrUtils.CidrV4> finalRoutes = new ArrayList<>();
        List<CidrUtils.CidrV4> excluded = new ArrayList<>(v4Excluded);
        // The cursor walk below assumes ascending lower bounds.
        Collections.sort(excluded);

        long current = CidrUtils.ipToLong("1.0.0.0");
        long lastAddr = CidrUtils.ipToLong("239.255.255.255");
        for (CidrUtils.CidrV4 route : excluded)
        {
            finalRoutes.addAll(CidrUtils.rangeToCidrsV4(current, Math.min(lastAddr, route.lowerBound())));
            // max keeps the cursor from moving back on nested or overlapping exclusions.
            current = Math.max(current, route.upperBound());
            if (current >= lastAddr) { break; }
        }
        finalRoutes.addAll(CidrUtils.rangeToCidrsV4(current, lastAddr));

        return finalRoutes;
    }

    /**
     * Complement of the exclusions within 2000::/3, followed by each IPv4 route mapped into each
     * NAT64 prefix. The appended NAT64 routes leave the list unsorted.
     */
    public static List<CidrUtils.CidrV6> invertV6(List<CidrUtils.CidrV6> v6Excluded, List<CidrUtils.CidrV6> nat64Prefix, List<CidrUtils.CidrV4> inverseV4Routes)
    {
        List<CidrUtils.CidrV6> excluded = new ArrayList<>(v6Excluded);
        Collections.sort(excluded);

        List<CidrUtils.CidrV6> finalRoutes = new ArrayList<>();
        CidrUtils.CidrV6 firstV6Prefix = new CidrUtils.CidrV6("2000::/3");
        BigInteger current = firstV6Prefix.firstAddress();
        BigInteger last = firstV6Prefix.lastAddress();
        for (CidrUtils.CidrV6 route : excluded)
        {
            BigInteger end = last.min(route.lowerBound());
            finalRoutes.addAll(CidrUtils.rangeToCidrsV6(current, end));
            current = current.max(route.upperBound());
        }
        finalRoutes.addAll(CidrUtils.rangeToCidrsV6(current, last));

        // convert all the IPv4 to usable IPv6 by putting it inside the NAT64 's prefixes
        if (!nat64Prefix.isEmpty())
        {
            for (CidrUtils.CidrV6 prefix : nat64Prefix)
            {
                try {
                    // Raw prefix bytes, copied byte for byte by convertIpv4To6. A failure here is
                    // logged and skips only this prefix.
                    byte[] prefixNat64 = a_2.i(prefix.getAddressString()).s();
                    for (CidrUtils.CidrV4 ipv4 : inverseV4Routes)
                    {
                        CidrUtils.CidrV6 converted = convertIpv4To6(ipv4, prefixNat64, prefix.getPrefixLength());
                        if (converted != null)
                        {
                            finalRoutes.add(converted);
                        }
                    }
                } catch (Throwable e)
                {
                    UrlReputationSdk.LogE("invertV6", "nat64: " + e);
                }
            }
        }

        return finalRoutes;
    }

    // checks if address is non-null and ipv4
    public static boolean isIpv4(InetAddress address)
    {
        if (address == null) { return false; }
        byte[] addr = address.getAddress();
        return (addr.length == 4);
    }

    // treats any non-null address containing a dot as ipv4
    public static boolean isIpv4(String address)
    {
        if (address == null) { return false; }
        return address.contains(".");
    }

    /**
     * first holds the 4-byte addresses and second all others. Null entries are dropped.
     */
    static Pair<List<InetAddress>, List<InetAddress>> partitionByVersion(DnsParams dnsParams)
    {
        List<InetAddress> v4 = new ArrayList<>();
        List<InetAddress> v6 = new ArrayList<>();

        for (InetAddress address : dnsParams.dnsServers)
        {
            // skip null entries
            if (address == null) { continue; }

            if (isIpv4(address))
            {
                v4.add(address);
            } else
            {
                v6.add(address);
            }
        }

        return new Pair<>(v4, v6);
    }

    /**
     * Starts again from URLR's own exclusions and carves out every other tunnel's includes. The
     * set of addresses left does not depend on map order.
     */
    private void reCalculateExclusions()
    {
        NetworkRoutes intermediateExcludes = tunnels.get(TunnelType.URLR).excludedRoutes;

        for (Map.Entry<TunnelType, TunnelSettings> crtTunnel : tunnels.entrySet())
        {
            // URLR exclusions are the starting point
            if (crtTunnel.getKey() == TunnelType.URLR) { continue; }

            intermediateExcludes = calcNewExclusionsFrom(intermediateExcludes, crtTunnel.getValue().includedRoutes);
        }

        excludeRoutes = intermediateExcludes;
    }

    /**
     * Replaces any tunnel of the same type. With calculateAll false the current exclusions are
     * kept as they are. DNS host routes are added only for the new tunnel's servers.
     */
    public NetworkRoutes addTunnel(TunnelSettings newTunnel, boolean calculateAll)
    {
        tunnels.put(newTunnel.type, newTunnel);

        if (calculateAll)
        {
            excludeRoutes = calcNewExclusionsFrom(excludeRoutes, newTunnel.includedRoutes);
        }

        return ensureRouteForDns(innerCalculateRoutes(), newTunnel.dnsParams);
    }

    public NetworkRoutes addTunnel(TunnelSettings newTunnel)
    {
        // special case: nemo full
        if (newTunnel.type == TunnelType.NEMO && newTunnel.isFullTunnel)
        {
            tunnels.put(newTunnel.type, newTunnel);
            return newTunnel.includedRoutes;
        } else {
            return addTunnel(newTunnel, true);
        }
    }

    public int getTunnelCount() { return tunnels.size(); }

    public TunnelSettings removeTunnel(TunnelSettings existingTunnelSettings)
    {
        // Matched by type only, so whatever is stored for that type is removed. Throws if that
        // type is absent.
        TunnelSettings remove = tunnels.get(existingTunnelSettings.type);
        if (remove == null) {
            throw new IllegalArgumentException("can't find tunnel type " + existingTunnelSettings.type);
        }
        UrlReputationSdk.LogV("Settings", "removeTunnel: " + existingTunnelSettings.type.name());
        remove = tunnels.remove(existingTunnelSettings.type);
        reCalculateExclusions();
        return remove;
    }

    public void resetTunnel(TunnelSettings tunnelSettings)
    {
        tunnels.put(tunnelSettings.type, tunnelSettings);
        // Exclusions go back to URLR's raw list without carving, and no recalculation is done
        // here.
        if (tunnelSettings.type == TunnelType.URLR)
        {
            excludeRoutes = tunnelSettings.excludedRoutes;
        }
    }

    // returns Nemo's own V4 network when Nemo is a full tunnel, otherwise null
    public CidrUtils.Cidr getNemoFullTunnelAddress()
    {
        for (Map.Entry<TunnelType, TunnelSettings> crtTunnel : tunnels.entrySet())
        {
            if (crtTunnel.getKey() == TunnelType.NEMO)
            {
                if (crtTunnel.getValue().isFullTunnel)
                {
                    return crtTunnel.getValue().ownNetworkV4;
                }
            }
        }

        return null;
    }

    public boolean hasUrlr() {
        for (Map.Entry<TunnelType, TunnelSettings> crt : tunnels.entrySet())
        {
            if (crt.getKey() == TunnelType.URLR)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * URLR is ignored; true once any other tunnel has its own v4 network.
     */
    public boolean isIPv4Available()
    {
        for (Map.Entry<TunnelType, TunnelSettings> crtTunnel : tunnels.entrySet())
        {
            if (crtTunnel.getKey() == TunnelType.URLR) { continue; }

            if (crtTunnel.getValue().ownNetworkV4 != null)
            {
                return true;
            }
        }
        return false;
    }

    public boolean isIPv6Available()
    {
        for (Map.Entry<TunnelType, TunnelSettings> crtTunnel : tunnels.entrySet())
        {
            if (crtTunnel.getKey() == TunnelType.URLR) { continue; }

            if (crtTunnel.getValue().ownNetworkV6 != null)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Exclusions are rebuilt first because innerCalculateRoutes reads excludeRoutes.
     */
    public NetworkRoutes calculateRoutes()
    {
        reCalculateExclusions();
        return innerCalculateRoutes();
    }

    public List<CidrUtils.CidrV4> getAllLocalV4()
    {
        List<CidrUtils.CidrV4> all = new ArrayList<>();

        for (Map.Entry<TunnelType, TunnelSettings> crtTunnel : tunnels.entrySet())
        {
            if (crtTunnel.getKey() == TunnelType.URLR) { continue; }
            if (crtTunnel.getValue().ownNetworkV4 != null)
            {
                all.add(crtTunnel.getValue().ownNetworkV4);
            }
        }
        return all;
    }

    public List<CidrUtils.CidrV6> getAllLocalV6()
    {
        List<CidrUtils.CidrV6> all = new ArrayList<>();

        for (Map.Entry<TunnelType, TunnelSettings> crtTunnel : tunnels.entrySet())
        {
            if (crtTunnel.getKey() == TunnelType.URLR) { continue; }
            if (crtTunnel.getValue().ownNetworkV6 != null)
            {
                all.add(crtTunnel.getValue().ownNetworkV6);
            }
        }
        return all;
    }

    public DnsParams getDnsParams(boolean useIpv4, boolean useIpv6)
    {
        // if full tunnel use only it's DNS, discard others
        List<InetAddress> dnsServers = new ArrayList<>();
        List<String> searchDomains = new ArrayList<>();

        // With more than one full tunnel, HashMap order decides which one is used. useIpv4 and
        // useIpv6 are ignored on this path.
        for (Map.Entry<TunnelType, TunnelSettings> crtTunnel : tunnels.entrySet())
        {
            if (crtTunnel.getValue().isFullTunnel)
            {
                DnsParams fullDns = crtTunnel.getValue().dnsParams;
                for (InetAddress ins : fullDns.dnsServers)
                {
                    // skip null entries
                    if (ins == null) { continue; }
                    boolean isIpv4 = VpnSdkSettings.isIpv4(ins);

                    // Addresses equal to VpnSdkManager.emptyV4 or emptyV6 are dropped.
                    if (isIpv4 && !Arrays.equals(ins.getAddress(), VpnSdkManager.emptyV4))
                    {
                        dnsServers.add(ins);
                    }

                    if (!isIpv4 && !Arrays.equals(ins.getAddress(), VpnSdkManager.emptyV6)) {
                        dnsServers.add(ins);
                    }
                }
                return new DnsParams(dnsServers, fullDns.search_domains, true);
            }

        }

        // Servers from all tunnels are concatenated without removing duplicates. Search domains
        // are taken from every tunnel whatever the flags.
        for (Map.Entry<TunnelType, TunnelSettings> crtTunnel : tunnels.entrySet())
        {
            DnsParams currentParams = crtTunnel.getValue().dnsParams;

            for (InetAddress ins : currentParams.dnsServers)
            {
                // skip null entries
                if (ins == null) { continue; }

                // only keep the requested address families, skipping empty addresses
                boolean isIpv4 = VpnSdkSettings.isIpv4(ins);

                if (useIpv4 && isIpv4 && !Arrays.equals(ins.getAddress(), VpnSdkManager.emptyV4))
                {
                    dnsServers.add(ins);
                }

                if (useIpv6 && !isIpv4 && !Arrays.equals(ins.getAddress(), VpnSdkManager.emptyV6))
                {
                    dnsServers.add(ins);
                }
            }

            searchDomains.addAll(currentParams.search_domains);
        }

        return new DnsParams(dnsServers, searchDomains, true);
    }

    /**
     * Smallest positive tunnel MTU, e.g. 1400, 0 and 1280 give 1280. Non-positive values are
     * ignored.
     */
    public int getMinMtu()
    {
        int mtu = Integer.MAX_VALUE;
        for (Map.Entry<TunnelType, TunnelSettings> crt : tunnels.entrySet())
        {
            int crtTunnelMtu = crt.getValue().mtu;
            if (crtTunnelMtu > 0 && crtTunnelMtu < mtu)
            {
                mtu = crtTunnelMtu;
            }
        }

        // Also catches the case of no positive MTU at all, since Integer.MAX_VALUE exceeds
        // MAX_FRAME.
        if (mtu > MAX_FRAME || mtu < MIN_FRAME)
        {
            UrlReputationSdk.LogW("VpnSettings", "Invalid mtu = " + mtu);
            mtu = BEST_GUESS_MTU;
        }
        return mtu;
    }
}
