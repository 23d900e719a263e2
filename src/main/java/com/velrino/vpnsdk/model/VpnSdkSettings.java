package com.velrino.vpnsdk.model;

import android.util.Pair;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.utils.GeneralUtils;
import com.velrino.urlrsdk.utils.IpAddressUtils;
import com.velrino.vpnsdk.VpnSdkManager;
import com.velrino.vpnsdk.utils.ListUtils;
import com.velrino.vpnsdk.utils.IpRange;

import java.math.BigInteger;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.googlecode.ipv6.IPv6Address;

public class VpnSdkSettings
{
    /**
     * Bounds checked in getMinMtu; a resulting MTU outside MIN_FRAME..MAX_FRAME is replaced by
     * BEST_GUESS_MTU.
     */
    private static final int MAX_FRAME = 2348;
    private static final int MIN_FRAME = 34;
    private static final int BEST_GUESS_MTU = 1360;

    /**
     * One entry per TunnelType, so putting a tunnel whose type is already present replaces the old
     * one.
     */
    private final Map<TunnelType, TunnelSettings> tunnels = new HashMap<>();
    /**
     * Current exclusion routes; they start as the constructor tunnel's excludedRoutes and are
     * later replaced as a whole, never edited in place in this class.
     */
    private NetworkRoutes excludeRoutes;

    /**
     * The first tunnel's excludedRoutes become the starting exclusions whatever its type, and
     * nothing is carved out of them until addTunnel or calculateRoutes runs.
     */
    public VpnSdkSettings(TunnelSettings tunnelSettings)
    {
        tunnels.put(tunnelSettings.type, tunnelSettings);
        excludeRoutes = tunnelSettings.excludedRoutes;
    }

    static NetworkRoutes calcNewExclusionsFrom(NetworkRoutes curExclusions, NetworkRoutes tunIncludes)
    {
        List<IpAddressUtils.Ipv4Subnet> finalExcludesV4 = new ArrayList<>();
        List<IpAddressUtils.Ipv4Subnet> excludesV4 = curExclusions.getV4Routes();
        if (!excludesV4.isEmpty())
        {
            for (IpAddressUtils.Ipv4Subnet crtExclusion : excludesV4)
            {
                Collection<IpAddressUtils.Ipv4Subnet> originalIntersecting = GeneralUtils.filter(tunIncludes.getV4Routes(), k -> k.overlaps(crtExclusion));
                if (originalIntersecting.isEmpty())
                {
                    finalExcludesV4.add(crtExclusion);
                } else {
                    // Working set of pieces still excluded; it starts as the whole exclusion, so
                    // each later include cuts the pieces that earlier includes left.
                    List<IpAddressUtils.Ipv4Subnet> intermediateList = new ArrayList<>();
                    intermediateList.add(crtExclusion);
                    for (IpAddressUtils.Ipv4Subnet inc : originalIntersecting)
                    {
                        // Only pieces that touch this include are cut; the others stay in the list
                        // unchanged.
                        Collection<IpAddressUtils.Ipv4Subnet> curIntersecting = GeneralUtils.filter(intermediateList, k -> k.overlaps(inc));

                        for (IpAddressUtils.Ipv4Subnet excl : curIntersecting)
                        {
                            // The piece is removed first and only its leftovers are added back, so
                            // a piece the include fully covers disappears.
                            intermediateList.remove(excl);

                            // excl - big, inc - small
                            Object diff = excl.excludeFrom(inc);
                            // A single IpRange is what remains on one side. An empty one means the
                            // include covers the piece, which is then dropped.
                            if (diff instanceof IpRange)
                            {
                                IpRange intDiff = (IpRange) diff;

                                // total overlap
                                if (intDiff.isEmpty()) { continue; }

                                long from = intDiff.getStartLong();
                                long to = intDiff.getEndLong();
                                List<IpAddressUtils.Ipv4Subnet> cidrs = IpAddressUtils.splitRangeToSubnets(from, to);
                                intermediateList.addAll(cidrs);
                            } else {
                                // Two ranges are the parts left below and above the include; both
                                // are kept as subnets.
                                IpRange[] intDiff = (IpRange[]) diff;

                                List<IpAddressUtils.Ipv4Subnet> cidrsLeft = IpAddressUtils.splitRangeToSubnets(intDiff[0].getStartLong(), intDiff[0].getEndLong());
                                intermediateList.addAll(cidrsLeft);
                                List<IpAddressUtils.Ipv4Subnet> cidrsRight = IpAddressUtils.splitRangeToSubnets(intDiff[1].getStartLong(), intDiff[1].getEndLong());
                                intermediateList.addAll(cidrsRight);
                            }
                        }
                    }
                    finalExcludesV4.addAll(intermediateList);
                }
            }
        }

        // Sorted so the result is ordered however the pieces were produced.
        Collections.sort(finalExcludesV4);

        // IPv6 mirrors the IPv4 pass, with BigInteger range bounds in place of long.
        List<IpAddressUtils.Ipv6Subnet> finalExcludesV6 = new ArrayList<>();
        List<IpAddressUtils.Ipv6Subnet> excludesV6 = curExclusions.getV6Routes();
        if (!excludesV6.isEmpty())
        {
            for (IpAddressUtils.Ipv6Subnet crtExclusion : excludesV6)
            {
                Collection<IpAddressUtils.Ipv6Subnet> originalIntersecting = GeneralUtils.filter(tunIncludes.getV6Routes(), k -> k.overlaps(crtExclusion));
                if (originalIntersecting.isEmpty())
                {
                    finalExcludesV6.add(crtExclusion);
                } else {
                    List<IpAddressUtils.Ipv6Subnet> intermediateList = new ArrayList<>();
                    intermediateList.add(crtExclusion);
                    for (IpAddressUtils.Ipv6Subnet inc : originalIntersecting)
                    {
                        Collection<IpAddressUtils.Ipv6Subnet> curIntersecting = GeneralUtils.filter(intermediateList, k -> k.overlaps(inc));

                        for (IpAddressUtils.Ipv6Subnet excl : curIntersecting)
                        {
                            intermediateList.remove(excl);

                            // excl - big, inc - small
                            Object diff = excl.excludeFrom(inc);
                            if (diff instanceof IpRange)
                            {
                                IpRange intDiff = (IpRange) diff;

                                // total overlap
                                if (intDiff.isEmpty()) { continue; }

                                BigInteger from = (BigInteger) intDiff.getStart();
                                BigInteger to = (BigInteger) intDiff.getEnd();
                                List<IpAddressUtils.Ipv6Subnet> cidrs = IpAddressUtils.ipv6RangeToSubnets(from, to);
                                intermediateList.addAll(cidrs);
                            } else {
                                IpRange[] intDiff = (IpRange[]) diff;

                                List<IpAddressUtils.Ipv6Subnet> cidrsLeft = IpAddressUtils.ipv6RangeToSubnets((BigInteger) intDiff[0].getStart(), (BigInteger) intDiff[0].getEnd());
                                intermediateList.addAll(cidrsLeft);
                                List<IpAddressUtils.Ipv6Subnet> cidrsRight = IpAddressUtils.ipv6RangeToSubnets((BigInteger) intDiff[1].getStart(), (BigInteger) intDiff[1].getEnd());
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
     * Maps an IPv4 subnet into a NAT64 IPv6 subnet. The first suffixLen/8 bytes come from
     * nat64prefix and the four IPv4 bytes follow, with byte 8 left zero whenever the IPv4 bytes
     * would cross it. Any exception, such as a prefix length past 16 bytes, is logged and gives
     * null, which invertV6 skips.
     */
    private static IpAddressUtils.Ipv6Subnet convertIpv4To6(IpAddressUtils.Ipv4Subnet ipv4, byte[] nat64prefix, int suffixLen)
    {
        try {
            String addrV4 = ipv4.addressString();

            byte[] ipv6Addr = InetAddress.getByName(addrV4).getAddress();
            byte[] ipv6New = new byte[16];

            // blank
            Arrays.fill(ipv6New, (byte) 0);

            // prefix
            int copyLen = suffixLen / 8;
            // Only whole prefix bytes are copied. For example, a /96 copies bytes 0–11, and a /32
            // copies bytes 0–3 with the IPv4 address filling bytes 4–7.
            System.arraycopy(nat64prefix, 0, ipv6New, 0, copyLen);

            // ipv4 suffix
            if (suffixLen == 32)
            {
                System.arraycopy(ipv6Addr, 0, ipv6New, copyLen, 4);
            } else if (suffixLen == 40) {
                // /40: three IPv4 bytes go in 5–7, byte 8 is skipped, and the last one goes in 9.
                System.arraycopy(ipv6Addr, 0, ipv6New, copyLen, 3);
                ipv6New[copyLen + 4] = ipv6Addr[3];
            } else if (suffixLen == 48) {
                // /48: the first two IPv4 bytes go in 6–7 and the other two in 9–10.
                System.arraycopy(ipv6Addr, 0, ipv6New, copyLen, 2);
                System.arraycopy(ipv6Addr, 2, ipv6New, copyLen + 3, 2);
            } else if (suffixLen == 56) {
                // /56: the first IPv4 byte goes in 7 and the rest in 9–11.
                ipv6New[copyLen] = ipv6Addr[0];
                System.arraycopy(ipv6Addr, 1, ipv6New, copyLen + 2, 3);
            } else if (suffixLen == 64 || suffixLen == 96) {
                // /64 starts after byte 8, at 9–12, and /96 fills 12–15; any other length leaves
                // only the prefix bytes.
                System.arraycopy(ipv6Addr, 0, ipv6New, suffixLen == 64 ? copyLen + 1 : copyLen, 4);
            }

            InetAddress ipv6 = InetAddress.getByAddress(ipv6New);
            // The new prefix length adds the IPv4 prefix length, e.g. a /8 inside a /96 gives
            // /104, plus 8 when the IPv4 bits run past the skipped byte 8.
            return new IpAddressUtils.Ipv6Subnet(ipv6, suffixLen + ipv4.prefixLength() + (suffixLen < 96 && suffixLen + ipv4.prefixLength() > 64 ? 8 : 0));
        } catch (Throwable e)
        {
            UrlReputationSdk.LogE("convertIpv4To6", "ipv4: " + e);
            return null;
        }
    }

    /**
     * Returns routes itself when dnsParams is null or every DNS server already falls inside an
     * existing route of its family. Otherwise it returns a copy with a /32 or /128 host route
     * added for each uncovered server.
     */
    public static NetworkRoutes ensureRouteForDns(NetworkRoutes routes, DnsParams dnsParams)
    {
        if (dnsParams == null) { return routes; }

        Pair<List<InetAddress>, List<InetAddress>> pair = partitionByVersion(dnsParams);

        // V4 DNS server that's not yet contained
        Collection<InetAddress> v4Servers = GeneralUtils.filter(pair.first, ins ->
                {
                    for (IpAddressUtils.Ipv4Subnet v4Route : routes.getV4Routes())
                    {
                        if (v4Route.containsAddress(ins)) { return false; }
                    }
                    return true;
                });

        // V6 DNS server that's not yet contained
        Collection<InetAddress> v6Servers = GeneralUtils.filter(pair.second, ins ->
        {
            for (IpAddressUtils.Ipv6Subnet v6Route : routes.getV6Routes())
            {
                if (v6Route.containsAddress(ins)) { return false; }
            }
            return true;
        });

        // all DNS servers indeed covered by existing routes
        if (v4Servers.isEmpty() && v6Servers.isEmpty()) { return routes; }

        // still missing some servers
        List<IpAddressUtils.Ipv4Subnet> x = new ArrayList<>(routes.getV4Routes());
        List<IpAddressUtils.Ipv6Subnet> y = new ArrayList<>(routes.getV6Routes());

        for (InetAddress inetAddress : v4Servers)
        {
            x.add(new IpAddressUtils.Ipv4Subnet(inetAddress, 32));
        }

        for (InetAddress inetAddress : v6Servers)
        {
            y.add(new IpAddressUtils.Ipv6Subnet(inetAddress, 128));
        }
        return new NetworkRoutes(x, y);
    }

    /**
     * Builds the routes per address family. With no IPv4 exclusions it takes the union of every
     * tunnel's included IPv4 routes through ListUtils.merge; otherwise it inverts the exclusions.
     * IPv6 follows the same rule, but inverting reads the nat64 prefixes of the URLR tunnel, which
     * must then be in the map. That inversion also maps the IPv4 result into those prefixes, so
     * IPv4 is computed first.
     */
    private NetworkRoutes innerCalculateRoutes()
    {
        List<IpAddressUtils.Ipv4Subnet> inverseV4;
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

        List<IpAddressUtils.Ipv6Subnet> inverseV6;
        if (excludeRoutes.getV6Routes().isEmpty())
        {
            inverseV6 = new ArrayList<>();

            for (Map.Entry<TunnelType, TunnelSettings> crt : tunnels.entrySet())
            {
                inverseV6.addAll(ListUtils.merge(inverseV6, crt.getValue().includedRoutes.getV6Routes()));
            }
        } else {
            inverseV6 = invertV6(excludeRoutes.getV6Routes(), tunnels.get(TunnelType.URLR).nat64, inverseV4);
        }
        return new NetworkRoutes(inverseV4, inverseV6);
    }

    public static List<IpAddressUtils.Ipv4Subnet> invertV4(List<IpAddressUtils.Ipv4Subnet> v4Excluded)
    {
        List<IpAddressUtils.Ipv4Subnet> finalRoutes = new ArrayList<>();
        List<IpAddressUtils.Ipv4Subnet> excluded = new ArrayList<>(v4Excluded);
        Collections.sort(excluded);

        long current = IpAddressUtils.ipv4ToLong("1.0.0.0");
        long lastAddr = IpAddressUtils.ipv4ToLong("239.255.255.255");
        for (IpAddressUtils.Ipv4Subnet route : excluded)
        {
            finalRoutes.addAll(IpAddressUtils.splitRangeToSubnets(current, Math.min(lastAddr, route.beforeNetwork())));
            // max keeps current from moving back when an exclusion lies inside or overlaps one
            // already passed.
            current = Math.max(current, route.afterBroadcast());
            // Stops once the walk reaches the top of the range, since later exclusions leave no
            // further gap.
            if (current >= lastAddr) { break; }
        }
        // Adds the gap after the last exclusion up to 239.255.255.255.
        finalRoutes.addAll(IpAddressUtils.splitRangeToSubnets(current, lastAddr));

        return finalRoutes;
    }

    /**
     * Runs the same gap walk over 2000::/3, without the early stop, then appends the IPv4 routes
     * mapped into each NAT64 prefix. A prefix that fails to parse is logged and skipped while the
     * others are still used. The appended routes follow the sorted gaps without a final sort.
     */
    public static List<IpAddressUtils.Ipv6Subnet> invertV6(List<IpAddressUtils.Ipv6Subnet> v6Excluded, List<IpAddressUtils.Ipv6Subnet> nat64Prefix, List<IpAddressUtils.Ipv4Subnet> inverseV4Routes)
    {
        List<IpAddressUtils.Ipv6Subnet> excluded = new ArrayList<>(v6Excluded);
        Collections.sort(excluded);

        List<IpAddressUtils.Ipv6Subnet> finalRoutes = new ArrayList<>();
        IpAddressUtils.Ipv6Subnet firstV6Prefix = new IpAddressUtils.Ipv6Subnet("2000::/3");
        BigInteger current = firstV6Prefix.networkAddress();
        BigInteger last = firstV6Prefix.broadcastAddress();
        for (IpAddressUtils.Ipv6Subnet route : excluded)
        {
            BigInteger end = last.min(route.beforeNetwork());
            finalRoutes.addAll(IpAddressUtils.ipv6RangeToSubnets(current, end));
            current = current.max(route.afterBroadcast());
        }
        finalRoutes.addAll(IpAddressUtils.ipv6RangeToSubnets(current, last));

        // convert all the IPv4 to usable IPv6 by putting it inside the NAT64 's prefixes
        if (!nat64Prefix.isEmpty())
        {
            // Each IPv4 route is mapped once per prefix, so two prefixes add two mapped routes for
            // every IPv4 route.
            for (IpAddressUtils.Ipv6Subnet prefix : nat64Prefix)
            {
                try {
                    byte[] prefixNat64 = IPv6Address.fromString(prefix.addressString()).toByteArray();
                    for (IpAddressUtils.Ipv4Subnet ipv4 : inverseV4Routes)
                    {
                        // The NAT64 subnet's prefix length decides where convertIpv4To6 places the
                        // IPv4 bytes.
                        IpAddressUtils.Ipv6Subnet converted = convertIpv4To6(ipv4, prefixNat64, prefix.prefixLength());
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
        // 4 address bytes mean IPv4; an IPv6 address has 16.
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
     * Splits the DNS servers into IPv4 and IPv6 lists, keeping their order and dropping nulls;
     * dnsParams.dnsServers itself must not be null.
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
     * Starts again from URLR's own exclusions, or from none when no URLR tunnel is left, and
     * carves out every other tunnel's includes. The set of addresses left does not depend on map
     * order.
     */
    private void reCalculateExclusions()
    {
        TunnelSettings urlr = tunnels.get(TunnelType.URLR);
        // With no URLR tunnel the loop starts from, and stays at, empty exclusions, so
        // innerCalculateRoutes then uses the tunnels' includes.
        NetworkRoutes intermediateExcludes = urlr == null ? new NetworkRoutes(new ArrayList<>(), new ArrayList<>()) : urlr.excludedRoutes;

        for (Map.Entry<TunnelType, TunnelSettings> crtTunnel : tunnels.entrySet())
        {
            // URLR exclusions are the starting point
            if (crtTunnel.getKey() == TunnelType.URLR) { continue; }

            // Each call starts from the previous result, so the includes of every non-URLR tunnel
            // are removed in turn.
            intermediateExcludes = calcNewExclusionsFrom(intermediateExcludes, crtTunnel.getValue().includedRoutes);
        }

        excludeRoutes = intermediateExcludes;
    }

    /**
     * Stores the tunnel, replacing any of the same type, and returns the routes for all tunnels
     * plus host routes for this tunnel's DNS servers only. With calculateAll true, its includes
     * are carved out of the current exclusions; with false, the exclusions stay as they are.
     * Replacing a tunnel here does not restore addresses that the replaced one carved out;
     * removeTunnel and calculateRoutes rebuild from scratch.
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

    /**
     * A full NEMO tunnel is stored without touching the exclusions, and its own included routes
     * are returned as the whole route set, with no DNS host routes added; any other tunnel takes
     * the incremental path.
     */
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

    /**
     * Throws IllegalArgumentException when no tunnel of that type is stored. Only the type is
     * matched, so the returned settings may be a different object from the argument. The
     * exclusions are then rebuilt from scratch, which restores addresses that the removed tunnel's
     * includes had carved out.
     */
    public TunnelSettings removeTunnel(TunnelSettings existingTunnelSettings)
    {
        TunnelSettings remove = tunnels.get(existingTunnelSettings.type);
        if (remove == null) {
            throw new IllegalArgumentException("can't find tunnel type " + existingTunnelSettings.type);
        }
        UrlReputationSdk.LogV("Settings", "removeTunnel: " + existingTunnelSettings.type.name());
        remove = tunnels.remove(existingTunnelSettings.type);
        reCalculateExclusions();
        return remove;
    }

    /**
     * Replaces the tunnel without recalculating. For URLR, the exclusions go back to its own
     * excludedRoutes, dropping what other tunnels carved out until calculateRoutes or removeTunnel
     * runs again.
     */
    public void resetTunnel(TunnelSettings tunnelSettings)
    {
        tunnels.put(tunnelSettings.type, tunnelSettings);
        if (tunnelSettings.type == TunnelType.URLR)
        {
            excludeRoutes = tunnelSettings.excludedRoutes;
        }
    }

    // returns Nemo's own V4 network when Nemo is a full tunnel, otherwise null
    public IpAddressUtils.Subnet getNemoFullTunnelAddress()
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
     * URLR is skipped, so this tells whether some other tunnel has its own IPv4 network;
     * isIPv6Available does the same for IPv6.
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
     * Rebuilds the exclusions from scratch, then the routes; unlike addTunnel it adds no DNS host
     * routes.
     */
    public NetworkRoutes calculateRoutes()
    {
        reCalculateExclusions();
        return innerCalculateRoutes();
    }

    /**
     * Collects the own IPv4 networks of all non-URLR tunnels in map order, leaving out tunnels
     * that have none.
     */
    public List<IpAddressUtils.Ipv4Subnet> getAllLocalV4()
    {
        List<IpAddressUtils.Ipv4Subnet> all = new ArrayList<>();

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

    /**
     * Same as getAllLocalV4 for the tunnels' own IPv6 networks.
     */
    public List<IpAddressUtils.Ipv6Subnet> getAllLocalV6()
    {
        List<IpAddressUtils.Ipv6Subnet> all = new ArrayList<>();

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

    /**
     * When any tunnel is a full tunnel, the first one met in HashMap order supplies the whole
     * result. That means its servers of both families, whatever useIpv4 and useIpv6 say, and its
     * own search domains. Otherwise, servers of the requested families and the search domains of
     * every tunnel are concatenated, with duplicates kept. Addresses equal to
     * VpnSdkManager.emptyV4 or emptyV6 are dropped in both cases.
     */
    public DnsParams getDnsParams(boolean useIpv4, boolean useIpv6)
    {
        // if full tunnel use only it's DNS, discard others
        List<InetAddress> dnsServers = new ArrayList<>();
        List<String> searchDomains = new ArrayList<>();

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

                    if (isIpv4 && !Arrays.equals(ins.getAddress(), VpnSdkManager.emptyV4))
                    {
                        dnsServers.add(ins);
                    }

                    if (!isIpv4 && !Arrays.equals(ins.getAddress(), VpnSdkManager.emptyV6)) {
                        dnsServers.add(ins);
                    }
                }
                // Returns from inside the loop, so every other tunnel, full or not, is ignored.
                return new DnsParams(dnsServers, fullDns.search_domains, true);
            }

        }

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
     * Takes the smallest positive MTU among the tunnels, skipping zero and negative values. With
     * no positive value, mtu stays Integer.MAX_VALUE, fails the range check and becomes
     * BEST_GUESS_MTU. For example, 1400 and 0 give 1400, while a lone 20 is below MIN_FRAME and
     * also becomes BEST_GUESS_MTU.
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

        if (mtu > MAX_FRAME || mtu < MIN_FRAME)
        {
            UrlReputationSdk.LogW("VpnSettings", "Invalid mtu = " + mtu);
            mtu = BEST_GUESS_MTU;
        }
        return mtu;
    }
}
