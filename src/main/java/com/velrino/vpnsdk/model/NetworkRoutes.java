/*
 * Holds a set of routes split into IPv4 and IPv6 subnet lists and converts between that split form
 * and a flat list of RouteDestination. The list constructor splits through
 * IpAddressUtils.toSubnetPair and toRouteDestinations joins the lists back. Equality and hashing
 * depend on both lists and the order of their entries.
 */
package com.velrino.vpnsdk.model;

import android.util.Pair;

import com.velrino.urlrsdk.utils.IpAddressUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class NetworkRoutes {
    private final List<IpAddressUtils.Ipv4Subnet> v4Routes;
    private final List<IpAddressUtils.Ipv6Subnet> v6Routes;

    public NetworkRoutes(List<IpAddressUtils.Ipv4Subnet> v4Routes, List<IpAddressUtils.Ipv6Subnet> v6Routes) {
        this.v4Routes = v4Routes;
        this.v6Routes = v6Routes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NetworkRoutes that = (NetworkRoutes) o;
        return v4Routes.equals(that.v4Routes) && v6Routes.equals(that.v6Routes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(v4Routes, v6Routes);
    }

    /**
     * Returns one flat list with every IPv4 route first and every IPv6 route after it, each turned
     * into an address string and a prefix length.
     */
    public List<RouteDestination> toRouteDestinations() {
        List<RouteDestination> v4 = new ArrayList<>();
        for (IpAddressUtils.Ipv4Subnet subnet : v4Routes) {
            v4.add(new RouteDestination(subnet.addressString(), subnet.prefixLength()));
        }
        for (IpAddressUtils.Ipv6Subnet subnet : v6Routes) {
            v4.add(new RouteDestination(subnet.addressString(), subnet.prefixLength()));
        }
        return v4;
    }

    /**
     * Splits destinations of mixed family: the pair's first list becomes the IPv4 routes and its
     * second the IPv6 routes.
     */
    public NetworkRoutes(List<RouteDestination> routes) {
        Pair<List<IpAddressUtils.Ipv4Subnet>, List<IpAddressUtils.Ipv6Subnet>> subnets = IpAddressUtils.toSubnetPair(routes);
        this.v4Routes = subnets.first;
        this.v6Routes = subnets.second;
    }

    /**
     * Gives a read-only view over the stored list, so callers cannot add or remove routes through
     * it.
     */
    public List<IpAddressUtils.Ipv4Subnet> getV4Routes() {
        return  Collections.unmodifiableList(v4Routes);
    }

    public List<IpAddressUtils.Ipv6Subnet> getV6Routes() {
        return  Collections.unmodifiableList(v6Routes);
    }

    @Override
    public String toString() {
        return "NetworkRoutes{" +
                "v4Routes=" + v4Routes +
                ", v6Routes=" + v6Routes +
                '}';
    }
}
