/*
 * Holds one tunnel's settings as public final fields: its type, included and excluded routes,
 * optional own IPv4 and IPv6 subnets, DNS parameters, MTU, full-tunnel flag and NAT64 prefixes.
 * The constructor stores its arguments and parses a semicolon-separated NAT64 string into a list
 * of IPv6 subnets. equals, hashCode and toString all cover the same nine fields, so two instances
 * built from the same values compare equal.
 */
package com.velrino.vpnsdk.model;

import android.text.TextUtils;

import com.velrino.urlrsdk.utils.IpAddressUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TunnelSettings {
	public final TunnelType type;
	public final NetworkRoutes includedRoutes;
	public final NetworkRoutes excludedRoutes;
	public final IpAddressUtils.Ipv4Subnet ownNetworkV4;
	public final IpAddressUtils.Ipv6Subnet ownNetworkV6;
	public final DnsParams dnsParams;
	public final int mtu;
	public final List<IpAddressUtils.Ipv6Subnet> nat64 = new ArrayList<>();
	public final boolean isFullTunnel;
	
	public TunnelSettings(TunnelType type, NetworkRoutes includedRoutes, NetworkRoutes excludedRoutes,
						  IpAddressUtils.Ipv4Subnet ownNetworkV4, IpAddressUtils.Ipv6Subnet ownNetworkV6, DnsParams dnsParams,
						  int mtu, String nat64Routes, boolean isFullTunnel) {
		this.type = type;
		this.includedRoutes = includedRoutes;
		this.excludedRoutes = excludedRoutes;
		this.ownNetworkV4 = ownNetworkV4;
		this.ownNetworkV6 = ownNetworkV6;
		this.dnsParams = dnsParams;
		this.mtu = mtu;
		this.isFullTunnel = isFullTunnel;
		
		// A null or empty string leaves nat64 empty; otherwise "64:ff9b::/96;2001:db8::/96" yields
		// two subnets, kept in string order.
		if (!TextUtils.isEmpty(nat64Routes)) {
			for (String route : nat64Routes.split(";")) {
				nat64.add(new IpAddressUtils.Ipv6Subnet(route));
			}
		}
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		TunnelSettings that = (TunnelSettings) o;
		// includedRoutes and excludedRoutes have equals called on them directly, unlike the other
		// object fields, so they must be non-null when comparing.
		return mtu == that.mtu &&
				isFullTunnel == that.isFullTunnel &&
				type == that.type &&
				includedRoutes.equals(that.includedRoutes) &&
				excludedRoutes.equals(that.excludedRoutes) &&
				Objects.equals(ownNetworkV4, that.ownNetworkV4) &&
				Objects.equals(ownNetworkV6, that.ownNetworkV6) &&
				Objects.equals(dnsParams, that.dnsParams) &&
				Objects.equals(nat64, that.nat64);
	}
	
	@Override
	public int hashCode() {
		
		return Objects.hash(type, includedRoutes, excludedRoutes, ownNetworkV4, ownNetworkV6, dnsParams, mtu, nat64, isFullTunnel);
	}
	
	@Override
	public String toString() {
		// Null subnets or DNS parameters and an empty NAT64 list are left out of the text instead
		// of being printed.
		return "TunnelSettings{" +
				"type=" + type +
				", includedRoutes=" + includedRoutes +
				", excludedRoutes=" + excludedRoutes +
				(ownNetworkV4 != null ? ", IPv4=" + ownNetworkV4 : "") +
				(ownNetworkV6 != null ? ", IPv6=" + ownNetworkV6 : "") +
				(dnsParams != null ? ", dnsParams=" + dnsParams : "") +
				", mtu=" + mtu +
				(!nat64.isEmpty() ? ", nat64=" + nat64 : "") +
				", isFullTunnel=" + isFullTunnel +
				'}';
	}
}
