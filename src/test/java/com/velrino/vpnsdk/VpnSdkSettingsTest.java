package com.velrino.vpnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velrino.urlrsdk.utils.IpAddressUtils;
import com.velrino.vpnsdk.model.DnsParams;
import com.velrino.vpnsdk.model.NetworkRoutes;
import com.velrino.vpnsdk.model.TunnelSettings;
import com.velrino.vpnsdk.model.TunnelType;
import com.velrino.vpnsdk.model.VpnSdkSettings;
import com.velrino.vpnsdk.utils.IpRange;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Routes of the local VPN: CIDR blocks for an address range, the complement of the excluded
 * networks, and a host route for each DNS server the routes do not already cover.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnSdkSettingsTest {

    private static long size(List<IpAddressUtils.Ipv4Subnet> subnets) {
        long total = 0;
        for (IpAddressUtils.Ipv4Subnet s : subnets) {
            total += s.broadcastAddress() - s.networkAddress() + 1;
        }
        return total;
    }

    @Test
    public void rangesBecomeTheFewestAlignedBlocks() {
        List<IpAddressUtils.Ipv4Subnet> subnets = IpAddressUtils.splitRangeToSubnets(
                IpAddressUtils.ipv4ToLong("10.0.0.1"), IpAddressUtils.ipv4ToLong("10.0.0.6"));
        List<String> cidrs = new ArrayList<>();
        for (IpAddressUtils.Ipv4Subnet s : subnets) {
            cidrs.add(s.cidr());
        }
        assertEquals(Arrays.asList("10.0.0.1/32", "10.0.0.2/31", "10.0.0.4/31", "10.0.0.6/32"), cidrs);
    }

    @Test
    public void excludedNetworksAreLeftOutOfTheTunnelRoutes() {
        IpAddressUtils.Ipv4Subnet excluded = new IpAddressUtils.Ipv4Subnet("10.0.0.0/8");
        List<IpAddressUtils.Ipv4Subnet> routes = VpnSdkSettings.invertV4(Collections.singletonList(excluded));

        for (IpAddressUtils.Ipv4Subnet route : routes) {
            assertFalse(route + " overlaps " + excluded, route.overlaps(excluded));
        }
        // everything from 1.0.0.0 to 239.255.255.255 but the /8 itself
        long all = IpAddressUtils.ipv4ToLong("239.255.255.255") - IpAddressUtils.ipv4ToLong("1.0.0.0") + 1;
        assertEquals(all - (1L << 24), size(routes));
    }

    @Test
    public void aSingleAddressLeftBetweenIpv6ExclusionsStaysRouted() {
        List<IpAddressUtils.Ipv6Subnet> routes = VpnSdkSettings.invertV6(
                Arrays.asList(new IpAddressUtils.Ipv6Subnet("2000::/4"), new IpAddressUtils.Ipv6Subnet("3000::1/128")),
                Collections.emptyList(), Collections.emptyList());

        assertTrue(routes.contains(new IpAddressUtils.Ipv6Subnet("3000::/128")));
    }

    @Test
    public void dnsServersOutsideTheRoutesGetAHostRoute() throws Exception {
        NetworkRoutes routes = new NetworkRoutes(
                new ArrayList<>(Collections.singletonList(new IpAddressUtils.Ipv4Subnet("10.0.0.0/8"))),
                new ArrayList<>());
        DnsParams covered = new DnsParams(Arrays.asList(InetAddress.getByName("10.1.2.3")), Collections.emptyList(), true);
        assertSame(routes, VpnSdkSettings.ensureRouteForDns(routes, covered));

        DnsParams outside = new DnsParams(Arrays.asList(InetAddress.getByName("10.1.2.3"), InetAddress.getByName("192.0.2.53")),
                Collections.emptyList(), true);
        NetworkRoutes withDns = VpnSdkSettings.ensureRouteForDns(routes, outside);
        assertEquals(2, withDns.getV4Routes().size());
        assertTrue(withDns.getV4Routes().contains(new IpAddressUtils.Ipv4Subnet("192.0.2.53/32")));
    }

    @Test
    public void withTheUrlrTunnelRemovedTheRoutesAreTheOtherTunnelsIncludes() {
        NetworkRoutes none = new NetworkRoutes(new ArrayList<>(), new ArrayList<>());
        TunnelSettings urlr = new TunnelSettings(TunnelType.URLR, none,
                new NetworkRoutes(Collections.singletonList(new IpAddressUtils.Ipv4Subnet("10.0.0.0/8")), new ArrayList<>()),
                null, null, null, 1400, null, false);
        TunnelSettings ipsec = new TunnelSettings(TunnelType.IPSEC,
                new NetworkRoutes(Collections.singletonList(new IpAddressUtils.Ipv4Subnet("192.168.0.0/16")), new ArrayList<>()),
                none, null, null, null, 1400, null, false);
        VpnSdkSettings settings = new VpnSdkSettings(urlr);
        settings.addTunnel(ipsec, true);

        assertSame(urlr, settings.removeTunnel(urlr));
        assertEquals(Collections.singletonList(new IpAddressUtils.Ipv4Subnet("192.168.0.0/16")), settings.calculateRoutes().getV4Routes());
    }

    @Test
    public void ipv4RoutesInA64BitNat64PrefixSkipByteEight() {
        List<IpAddressUtils.Ipv6Subnet> routes = VpnSdkSettings.invertV6(new ArrayList<>(),
                Collections.singletonList(new IpAddressUtils.Ipv6Subnet("2001:db8:1:2::/64")),
                Collections.singletonList(new IpAddressUtils.Ipv4Subnet("10.0.0.0/8")));

        assertTrue(routes.contains(new IpAddressUtils.Ipv6Subnet("2001:db8:1:2:a::/80")));
    }

    @Test
    public void anIncludedIpv6NetworkSplitsTheWholeAddressSpace() {
        IpAddressUtils.Ipv6Subnet included = new IpAddressUtils.Ipv6Subnet("2001:db8::/32");
        Object rest = new IpAddressUtils.Ipv6Subnet("::/0").excludeFrom(included);

        assertTrue(rest instanceof IpRange[]);
        assertEquals(included.beforeNetwork(), ((IpRange[]) rest)[0].getEnd());
        assertEquals(included.afterBroadcast(), ((IpRange[]) rest)[1].getStart());
    }
}
