/*
 * Adapts the OpenVPN library's client callbacks to two small interfaces. Library callbacks are
 * forwarded to the Delegate passed to setDelegate, and tun_builder_* calls go to the TunBuilder
 * that the delegate creates in tun_builder_new. As a Runnable, the client runs connect on its own
 * thread through connectOnce, which rejects a second concurrent call. A thrown failure is turned
 * into an error status for the delegate. When no delegate or builder is present, boolean callbacks
 * return false and tun_builder_establish returns -1.
 */
package com.velrino.vpnsdk.ovpn;

import android.util.Log;

import com.velrino.urlrsdk.UrlReputationSdk;

import net.openvpn.openvpn.ClientAPI_Event;
import net.openvpn.openvpn.ClientAPI_ExternalPKICertRequest;
import net.openvpn.openvpn.ClientAPI_ExternalPKISignRequest;
import net.openvpn.openvpn.ClientAPI_LogInfo;
import net.openvpn.openvpn.ClientAPI_OpenVPNClient;
import net.openvpn.openvpn.ClientAPI_Status;

public class OvpnClient extends ClientAPI_OpenVPNClient implements Runnable {
    /**
     * This may be null, and every callback checks for that. It must be set before run so that
     * tun_builder_new can obtain a builder.
     */
    private Delegate delegate;
    /**
     * Stays null until tun_builder_new, and each later tun_builder_new call replaces it with a
     * fresh builder from the delegate.
     */
    private TunBuilder tunBuilder;
    private boolean connecting = false;

    /**
     * Throws IllegalStateException, after logging through the delegate, when a previous connect on
     * this client has not yet returned.
     */
    private void connectOnce() {
        if (connecting) {
            if (delegate != null) {
                delegate.onLog(new ClientAPI_LogInfo("connect already called"));
            }
            throw new IllegalStateException("connect already called");
        }
        connecting = true;
        // connecting stays true until connect returns or fails, so the same client can be run again.
        try {
            connect();
        } finally {
            connecting = false;
        }
    }

    @Override
    public void event(ClientAPI_Event event) {
        if (delegate != null) {
            delegate.onEvent(event);
        }
    }

    @Override
    public void external_pki_cert_request(ClientAPI_ExternalPKICertRequest cert_request) {
        if (delegate != null) {
            delegate.provideCertificate(cert_request);
        }
    }

    @Override
    public void external_pki_sign_request(ClientAPI_ExternalPKISignRequest sign_request) {
        if (delegate != null) {
            delegate.signRequest(sign_request);
        }
    }

    @Override
    public void log(ClientAPI_LogInfo loginfo) {
        if (delegate != null) {
            delegate.onLog(loginfo);
        }
    }

    @Override
    public boolean pause_on_connection_timeout() {
        // Returns false when no delegate is set, so the library is never told to pause.
        return delegate != null && delegate.pauseOnConnectionTimeout();
    }

    @Override
    public void run() {
        // Any Throwable from connect, including the IllegalStateException from a repeated call,
        // ends up here instead of escaping the thread.
        try {
            connectOnce();
        } catch (Throwable e) {
            if (delegate != null) {
                UrlReputationSdk.LogE("Ovpn", Log.getStackTraceString(e));
                // A new status with only the error flag set. This lets the delegate (OvpnFacade)
                // release a caller waiting for the connection to finish.
                ClientAPI_Status status = new ClientAPI_Status();
                status.setError(true);
                delegate.onStatus(status);
            } else {
                UrlReputationSdk.LogE("Ovpn", Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public boolean socket_protect(int socket, String remote, boolean ipv6) {
        // Only the descriptor is passed on. The remote address and the ipv6 flag are not
        // forwarded.
        return delegate != null && delegate.protectSocket(socket);
    }

    @Override
    public boolean tun_builder_add_address(String address, int prefix_length, String gateway, boolean ipv6, boolean net30) {
        return tunBuilder != null && tunBuilder.addAddress(address, prefix_length, gateway, ipv6, net30);
    }

    @Override
    public boolean tun_builder_add_dns_server(String address, boolean ipv6) {
        return tunBuilder != null && tunBuilder.addDnsServer(address, ipv6);
    }

    @Override
    public boolean tun_builder_add_route(String address, int prefix_length, int metric, boolean ipv6) {
        // The metric is not forwarded to the builder.
        return tunBuilder != null && tunBuilder.addRoute(address, prefix_length, ipv6);
    }

    @Override
    public boolean tun_builder_add_search_domain(String domain) {
        return tunBuilder != null && tunBuilder.addSearchDomain(domain);
    }

    @Override
    public int tun_builder_establish() {
        if (delegate != null) {
            delegate.onLog(new ClientAPI_LogInfo("In ClientThread::tun_builder_establish"));
        }
        if (tunBuilder != null) {
            return tunBuilder.establish();
        }
        // Returned when no builder exists, meaning no tun_builder_new succeeded.
        return -1;
    }

    @Override
    public boolean tun_builder_exclude_route(String address, int prefix_length, int metric, boolean ipv6) {
        return tunBuilder != null && tunBuilder.excludeRoute(address, prefix_length, ipv6);
    }

    @Override
    public boolean tun_builder_new() {
        if (delegate != null) {
            delegate.onLog(new ClientAPI_LogInfo("In ClientThread::tun_builder_new"));
            // Each call asks the delegate for a new builder. The result is false when there is no
            // delegate or when the delegate returns null.
            tunBuilder = delegate.createTunBuilder();
            if (tunBuilder != null) {
                return true;
            }

        }
        return false;
    }

    @Override
    public boolean tun_builder_reroute_gw(boolean ipv4, boolean ipv6, long flags) {
        return tunBuilder != null && tunBuilder.rerouteGw(ipv4, ipv6, flags);
    }

    @Override
    public boolean tun_builder_set_mtu(int mtu) {
        return tunBuilder != null && tunBuilder.setMtu(mtu);
    }

    @Override
    public boolean tun_builder_set_remote_address(String address, boolean ipv6) {
        return tunBuilder != null && tunBuilder.setRemoteAddress(address, ipv6);
    }

    @Override
    public boolean tun_builder_set_session_name(String name) {
        return tunBuilder != null && tunBuilder.setSessionName(name);
    }

    @Override
    public void tun_builder_teardown(boolean disconnect) {
        // Without a builder the teardown request is simply dropped.
        if (tunBuilder != null) {
            tunBuilder.teardown(disconnect);
        }
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Collects the tunnel settings that the library pushes. The boolean results are passed back to
     * the library unchanged. establish returns the descriptor that the library will use.
     */
    public interface TunBuilder {
        boolean addAddress(String address, int prefix_length, String gateway, boolean ipv6, boolean net30);
        boolean addDnsServer(String address, boolean ipv6);
        boolean addRoute(String address, int prefix_length, boolean ipv6);
        boolean addSearchDomain(String domain);
        int establish();
        boolean excludeRoute(String address, int prefix_length, boolean ipv6);
        boolean rerouteGw(boolean reroute, boolean block, long flags);
        boolean setMtu(int mtu);
        boolean setRemoteAddress(String address, boolean ipv6);
        boolean setSessionName(String name);
        void teardown(boolean disconnect);
    }

    /**
     * Receives the callbacks forwarded from the client thread. createTunBuilder is called once per
     * tun_builder_new.
     */
    public interface Delegate {
        void onLog(ClientAPI_LogInfo loginfo);
        boolean pauseOnConnectionTimeout();
        boolean protectSocket(int fd);
        void onStatus(ClientAPI_Status status);
        void onEvent(ClientAPI_Event event);
        void signRequest(ClientAPI_ExternalPKISignRequest sign_request);
        void provideCertificate(ClientAPI_ExternalPKICertRequest cert_request);
        TunBuilder createTunBuilder();
    }
}
