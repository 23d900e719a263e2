/*
 * Collects the settings pushed by the client into a TunnelConfiguration.Builder. When establish is
 * called, it builds the configuration and hands it to an Establisher, returning the descriptor
 * that the Establisher gives back. The address, excluded routes, MTU, peer and session name are
 * recorded. DNS servers, routes and search domains are accepted but not stored, rerouteGw reports
 * false, and teardown does nothing.
 */
package com.velrino.vpnsdk.ovpn;

import com.velrino.vpnsdk.model.TunnelConfiguration;

import java.net.UnknownHostException;

public class TunBuilderImpl implements OvpnClient.TunBuilder {
    private final TunnelConfiguration.Builder builder;
    private final Establisher client;

    public TunBuilderImpl(Establisher client) {
        this.client = client;
        builder = new TunnelConfiguration.Builder();
    }

    @Override
    public boolean addAddress(String address, int prefix_length, String gateway, boolean ipv6, boolean net30) {
        try {
            // Only the address and prefix length are kept. An address that cannot be resolved
            // makes the call return false, so the library sees it as rejected.
            builder.setOmAddr(address, prefix_length);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean addDnsServer(String address, boolean ipv6) {
        return true;
    }

    @Override
    public boolean addRoute(String address, int prefix_length, boolean ipv6) {
        return true;
    }

    @Override
    public boolean addSearchDomain(String domain) {
        return true;
    }

    @Override
    public int establish() {
        // The configuration is built from whatever settings have been recorded up to this call.
        TunnelConfiguration config = builder.build();
        return client.establish(config);
    }

    @Override
    public boolean excludeRoute(String address, int prefix_length, boolean ipv6) {
        builder.addExcludeRoute(address, prefix_length);
        return true;
    }

    @Override
    public boolean rerouteGw(boolean reroute, boolean block, long flags) {
        // Always reports false to the library.
        return false;
    }

    @Override
    public boolean setMtu(int mtu) {
        builder.setMtu(mtu);
        return true;
    }

    @Override
    public boolean setRemoteAddress(String address, boolean ipv6) {
        builder.setPeer(address);
        return true;
    }

    @Override
    public boolean setSessionName(String name) {
        builder.setSessionName(name);
        return true;
    }

    @Override
    public void teardown(boolean disconnect) {
        // do nothing
    }

    public interface Establisher {
        public int establish(TunnelConfiguration config);
    }

}
