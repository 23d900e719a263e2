/*
 * Describes a tunnel to bring up. It is either a failure that carries only an error code, or a
 * success with the assigned address and prefix, peer, routes to include and exclude, DNS settings,
 * MTU and expiration. Success instances come from the public constructor, which decodes routes
 * from a flat long array, or from Builder, which collects routes and DNS names as strings.
 * addIncludedNetworks and addExcludedNetworks parse extra route strings and return a new instance.
 * toSettings then splits the routes by IP family to build TunnelSettings.
 */
package com.velrino.vpnsdk.model;

import androidx.annotation.Keep;

import com.velrino.urlrsdk.utils.GeneralUtils;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.urlrsdk.utils.IpAddressUtils;
import com.velrino.urlrsdk.utils.NetworkUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TunnelConfiguration { 
	@Keep
	private static final String TAG = "TunnelConfiguration";


	public enum Status {
		FAILURE, SUCCESS
	}

	// private variables:
	private final Status status;
	private final int error;
	private final DnsParams dnsParams;

	private final RouteDestination[] includedRoutes;
	private final RouteDestination[] excludedRoutes;
	private final long expiration;
	private final IpAddressUtils.Subnet omAddr;
	private final String peer;
	private final NemoTunnelType tuntype;
	private final int tunmtu;
	private final boolean updated;
	private final CertificateSavingPolicy certificateSavingPolicy;
	private boolean fullTunnel;

	/**
	 * Reads the array as pairs, each pair of longs building one RouteDestination. For example, six
	 * values give three routes, and with seven values the last one is ignored because the length
	 * is rounded down.
	 */
	private static RouteDestination[] long2Routes(final long[] routeArr) {
		int length = routeArr.length / 2;
		RouteDestination[] ret = new RouteDestination[length];

		if (length == 0) {
			return ret;
		}

		for (int i = 0; i < length; i++) {
			int index = (i * 2);
			ret[i] = new RouteDestination(routeArr[index], routeArr[index + 1]);
		}

		return ret;
	}

	private static RouteDestination[] parseRoutes(final String[] routes) {
		RouteDestination[] ret = new RouteDestination[routes.length];
		// An empty input returns before routes[0] is read.
		if (routes.length == 0) {
			return ret;
		}

		String delimiter = "_";
		if (!routes[0].contains(delimiter)) {
			delimiter = "/"; // Fall back to slash-separated routes
		}

		int routePos = 0;
		for (String route : routes) {
			String[] parts = route.split(delimiter);
			if (parts.length == 2) {
				try {
					ret[routePos] = new RouteDestination(parts[0], Integer.parseInt(parts[1]));
					routePos++;
				} catch (Exception ignore) { }
			}
		}

		return Arrays.copyOf(ret, routePos);
	}

	/**
	 * Constructor for the failure state.
	 * @param error errorCode.
	 */
	public TunnelConfiguration(final int error) {
		this.status = Status.FAILURE;
		this.error = error;

		// Both route arrays and the address stay null here; getRoutes and getExcludedRoutes turn
		// the null arrays into empty lists.
		this.includedRoutes = null;
		this.excludedRoutes = null;
		this.expiration = 0;
		this.omAddr = null;
		this.peer = null;
		tuntype = NemoTunnelType.IPSEC;
		this.tunmtu = 0;
		this.updated = false;
		this.certificateSavingPolicy = null;
		// DNS parameters are still built, from null inputs, so getDnsParams does not return null
		// for a failure.
		this.dnsParams = new DnsParams(null, null, null, null);
	}

	/**
	 * Constructor for the "success" state.
	 */
	public TunnelConfiguration(final String[] search_domains, final long[] routeArr,
							   final long expiration, final InetAddress omAddr, final int omNetPrefix, final String peer,
							   final NemoTunnelType tuntype, InetAddress dnsServer1, InetAddress dnsServer2, InetAddress dnsServer3, int tunMtu,
							   final boolean updated, boolean fullTunnel, CertificateSavingPolicy certificateSavingPolicy) {
		this.status = Status.SUCCESS;
		this.error = 0;//no error
		// This path starts with no excluded routes.
		this.includedRoutes = long2Routes(routeArr);
		this.excludedRoutes = new RouteDestination[]{};
		this.expiration = expiration;
		// A four-byte address is taken as IPv4 and any other length as IPv6. A zero prefix
		// defaults to 32 for IPv4 and 64 for IPv6, unlike the private constructors, which take the
		// prefix as given.
		if (omAddr.getAddress().length == 4) {
			this.omAddr = new IpAddressUtils.Ipv4Subnet(omAddr, omNetPrefix == 0 ? 32 : omNetPrefix);
		} else {
			this.omAddr = new IpAddressUtils.Ipv6Subnet(omAddr, omNetPrefix == 0 ? 64 : omNetPrefix);
		}
		this.peer = peer;
		this.tuntype = tuntype;
		this.tunmtu = tunMtu;
		this.updated = updated;
		this.fullTunnel = fullTunnel;
		this.certificateSavingPolicy = certificateSavingPolicy;
		this.dnsParams = new DnsParams(search_domains, dnsServer1, dnsServer2, dnsServer3);
	}


	/**
	 * Constructor for the "success" state.
	 */
	private TunnelConfiguration(final String[] search_domains,
								final RouteDestination[] routes,
								final RouteDestination[] excludedRoutes,
								final long expiration, final InetAddress omAddr, final int omNetPrefix, final String peer,
								final NemoTunnelType tuntype, InetAddress dnsServer1, InetAddress dnsServer2, InetAddress dnsServer3, int tunMtu,
								final boolean updated, boolean fullTunnel) {
		// Takes route arrays that are already built and is used by addIncludedNetworks and
		// addExcludedNetworks; its certificate saving policy is always null.
		this.status = Status.SUCCESS;
		this.error = 0;//no error
		this.includedRoutes = routes;
		this.excludedRoutes = excludedRoutes;
		this.expiration = expiration;
		if (omAddr.getAddress().length == 4) {
			this.omAddr = new IpAddressUtils.Ipv4Subnet(omAddr, omNetPrefix);
		} else {
			this.omAddr = new IpAddressUtils.Ipv6Subnet(omAddr, omNetPrefix);
		}
		this.peer = peer;
		this.tuntype = tuntype;
		this.tunmtu = tunMtu;
		this.updated = updated;
		this.fullTunnel = fullTunnel;
		this.certificateSavingPolicy = null;
		this.dnsParams = new DnsParams(search_domains, dnsServer1, dnsServer2, dnsServer3);
	}

	/**
	 * Constructor for the "success" state.
	 */
	private TunnelConfiguration(final RouteDestination[] routes,
								final RouteDestination[] excludedRoutes,
								final DnsParams dnsParams,
								final long expiration, final InetAddress omAddr, final int omNetPrefix, final String peer,
								final NemoTunnelType tuntype, int tunMtu,
								final boolean updated, boolean fullTunnel) {
		// Used only by Builder.build, which supplies a DnsParams that is already built.
		this.status = Status.SUCCESS;
		this.error = 0;//no error
		this.includedRoutes = routes;
		this.excludedRoutes = excludedRoutes;
		this.expiration = expiration;
		if (omAddr.getAddress().length == 4) {
			this.omAddr = new IpAddressUtils.Ipv4Subnet(omAddr, omNetPrefix);
		} else {
			this.omAddr = new IpAddressUtils.Ipv6Subnet(omAddr, omNetPrefix);
		}
		this.peer = peer;
		this.tuntype = tuntype;
		this.tunmtu = tunMtu;
		this.updated = updated;
		this.fullTunnel = fullTunnel;
		this.certificateSavingPolicy = null;
		this.dnsParams = dnsParams;
	}

	public CertificateSavingPolicy getCertificateSavingPolicy() {
		return certificateSavingPolicy;
	}

	public DnsParams getDnsParams() {
		return dnsParams;
	}

	public int getError() {
		return error;
	}

	public long getExpiration() {
		return expiration;
	}

	public IpAddressUtils.Subnet getOmAddr() {
		return omAddr;
	}

	public String getPeer() {
		return peer;
	}

	public Status getStatus() {
		return status;
	}

	public int getTunMtu() {
		return tunmtu;
	}

	public NemoTunnelType getTuntype() {
		return tuntype;
	}

	public boolean isExpired() {
		// Expiration is treated as seconds and scaled to milliseconds before it is compared with
		// the clock; for example, 1700000000 becomes 1700000000000 ms.
		return (expiration * 1000) < System.currentTimeMillis();
	}

	public boolean isFullTunnel() {
		return fullTunnel;
	}

	public boolean isUpdated() {
		return updated;
	}

	/**
	 * Returns a new instance whose excluded routes are the current ones followed by the parsed
	 * strings; the other fields are carried over. Only the first three DNS servers survive the
	 * rebuild, with null passed for missing slots, and the copy's certificate saving policy is
	 * null.
	 */
	public TunnelConfiguration addExcludedNetworks(String[] excludedRoutes) throws UnknownHostException {
		List<InetAddress> dnsServers = dnsParams.dnsServers;
		int dnsServersCount = dnsServers.size();
		return new TunnelConfiguration(dnsParams.search_domains.toArray(new String[]{}), this.includedRoutes,
				GeneralUtils.concatArrays(this.excludedRoutes, parseRoutes(excludedRoutes)), this.expiration,
				omAddr.toInetAddress(),	omAddr.prefixLength(), peer, tuntype,
				dnsServersCount > 0 ? dnsServers.get(0) : null,
				dnsServersCount > 1 ? dnsServers.get(1) : null,
				dnsServersCount > 2 ? dnsServers.get(2) : null,
				tunmtu, updated, fullTunnel);
	}

	/**
	 * Performs the same rebuild as addExcludedNetworks, but appends the parsed strings to the
	 * included routes.
	 */
	public TunnelConfiguration addIncludedNetworks(String[] includedRoutes) throws UnknownHostException {
		List<InetAddress> dnsServers = dnsParams.dnsServers;
		int dnsServersCount = dnsServers.size();
		return new TunnelConfiguration(dnsParams.search_domains.toArray(new String[]{}), GeneralUtils.concatArrays(this.includedRoutes, parseRoutes(includedRoutes)), this.excludedRoutes, this.expiration,
				omAddr.toInetAddress(),	omAddr.prefixLength(), peer, tuntype,
				dnsServersCount > 0 ? dnsServers.get(0) : null,
				dnsServersCount > 1 ? dnsServers.get(1) : null,
				dnsServersCount > 2 ? dnsServers.get(2) : null,
				tunmtu, updated, fullTunnel);
	}

	/**
	 * A null array, as in a failure instance, reads as an empty list; otherwise the method returns
	 * a read-only list backed by the array.
	 */
	public List<RouteDestination> getExcludedRoutes() {
		if (excludedRoutes == null) {
			return Collections.emptyList();
		}
		return Collections.unmodifiableList(Arrays.asList(excludedRoutes));
	}

	public List<RouteDestination> getRoutes() {
		if (includedRoutes == null) {
			return Collections.emptyList();
		}
		return Collections.unmodifiableList(Arrays.asList(includedRoutes));
    }

    /**
     * Each route array is split by IP family through NetworkRoutes. The assigned address fills
     * whichever of the IPv4 or IPv6 slot matches its version, with null in the other. The NAT64
     * prefix is looked up with the application context.
     */
    public TunnelSettings toSettings(TunnelType tunnelType, boolean forceV6Addr, boolean debug) {
        String nat64Prefix = NetworkUtils.getNat64Prefix(ContextHolder.getContext(), forceV6Addr, debug);

        return new TunnelSettings(tunnelType,
                new NetworkRoutes(Arrays.asList(includedRoutes)),
                new NetworkRoutes(Arrays.asList(excludedRoutes)),
                omAddr.ipVersion() == IpAddressUtils.IpVersion.V4 ? (IpAddressUtils.Ipv4Subnet) omAddr : null,
                omAddr.ipVersion() == IpAddressUtils.IpVersion.V6 ? (IpAddressUtils.Ipv6Subnet) omAddr : null,
                dnsParams,
                tunmtu,
                nat64Prefix,
                fullTunnel);
    }

	/**
	 * Collects the address, routes, DNS servers and search domains as plain strings and turns them
	 * into a success TunnelConfiguration. setOmAddr must be called before build, because the
	 * constructor reads the address bytes.
	 */
	@SuppressWarnings({"SameParameterValue", "FieldCanBeLocal", "unused"})
	public static class Builder {
		private static final long MAX_EXPIRATION = 100000000;
		String sessionName;
		InetAddress omAddr;
		int omNetPrefix;
		String peer;
		final List<RouteDestination> includeRoutes = new ArrayList<>();
		final List<RouteDestination> excludeRoutes = new ArrayList<>();
		int mtu = 0;
		final List<String> dnsServers = new ArrayList<>();
		final List<String> searchDomains = new ArrayList<>();

		static InetAddress[] toInetAddress(List<String> dnsServers) {
			InetAddress[] result = new InetAddress[3];
			int index = 0;
			for(Iterator<String> iterator = dnsServers.iterator(); iterator.hasNext(); index++) {
				String dnsServer = iterator.next();
				// The check runs after the index advances, so the loop stops once three slots are
				// used instead of writing past the array.
				if (index == 3) {
					break;
				}
				try {
					result[index] = InetAddress.getByName(dnsServer);
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
			}
			return result;
		}

		// Builds with tunnel type IPSEC, updated and full-tunnel both false, and MAX_EXPIRATION as
		// the expiration; a null omAddr makes the constructor throw.
		public TunnelConfiguration build() {
			return new TunnelConfiguration(includeRoutes.toArray(new RouteDestination[]{}),
					excludeRoutes.toArray(new RouteDestination[]{}),
					buildDnsParams(),
					MAX_EXPIRATION,
					omAddr,
					omNetPrefix,
					peer,
					NemoTunnelType.IPSEC,
					mtu, false, false);
		}

		// Resolves the string and fixes the prefix at 32 whatever the address family, since the
		// private constructor applies no default.
		public Builder setOmAddr(String address) throws UnknownHostException {
			this.omAddr = InetAddress.getByName(address);
			this.omNetPrefix = 32;
			return this;
		}

		public Builder setOmAddr(String address, int omNetPrefix) throws UnknownHostException {
			this.omAddr = InetAddress.getByName(address);
			this.omNetPrefix = omNetPrefix;
			return this;
		}

		private DnsParams buildDnsParams() {
			// The DNS server list from toInetAddress always has three entries, with null where
			// fewer servers were added or a name did not resolve.
			return new DnsParams(
					Arrays.asList(toInetAddress(dnsServers)),
					searchDomains,
					true);
		}

		public Builder addDnsServer(String dnsServerAddress) {
			dnsServers.add(dnsServerAddress);
			return this;
		}

		public Builder addExcludeRoute(String address, int prefixLength) {
			excludeRoutes.add(new RouteDestination(address, prefixLength));
			return this;
		}

		public Builder addRoute(String address, int prefixLength) {
			includeRoutes.add(new RouteDestination(address, prefixLength));
			return this;
		}

		public Builder addSearchDomain(String searchDomain) {
			searchDomains.add(searchDomain);
			return this;
		}

		public Builder setMtu(int mtu) {
			this.mtu = mtu;
			return this;
		}

		public Builder setPeer(String peer) {
			this.peer = peer;
			return this;
		}

		public Builder setSessionName(String sessionName) {
			this.sessionName = sessionName;
			return this;
		}

	}

	
}
