/*
 * Turns the tunnel with the given ID off while any configured internal server can be reached, and
 * back on once none can. The server list comes from the "internalServers" array of the security
 * JSON. Each network change starts a background probe of those servers with nativeTryConnect. The
 * suspended flag decides whether that probe looks for one reachable server, to suspend, or checks
 * that every server fails, to resume. The other listener callbacks do nothing.
 */
package com.velrino.vpnsdk.dns;

import android.content.Context;
import android.util.Pair;

import com.velrino.vpnsdk.VpnSdkManager;
import com.velrino.vpnsdk.interfaces.NetworkStateListener;
import com.velrino.vpnsdk.utils.ThreadUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CgcLaManager implements NetworkStateListener {
    private final VpnSdkManager vpn;
    private final ServerAddress[] servers;
    private final int cgcTunnelId;
    /**
     * Set after a successful suspendTunnel and cleared after resumeTunnel, so it picks which
     * branch the next network change runs.
     */
    private boolean suspended = false;

    static class ServerAddress {
        public final String host;
        public final int port;

        public ServerAddress(final String h, int p) {
            host = h;
            port = p;
        }
    }
    
    /**
     * Each array entry needs a string "host" and an int "port"; a missing key or wrong type throws
     * JSONException and no manager is built. An empty array leaves no servers, so the suspend
     * branch never fires.
     */
    public CgcLaManager(VpnSdkManager vpn, JSONObject security, int cgcTunnelId) throws JSONException {
        this.vpn = vpn;
        this.cgcTunnelId = cgcTunnelId;
        JSONArray internalServers = security.getJSONArray("internalServers");
        ServerAddress[] servers = new ServerAddress[internalServers.length()];
        for (int i = 0; i < internalServers.length(); ++i) {
            JSONObject server = internalServers.getJSONObject(i);
            servers[i] = new ServerAddress(server.getString("host"), server.getInt("port"));
        }
        this.servers = servers;
    }

    @Override
    public boolean haveNetworkState() {
        // Returning false makes NetworkListenerRegistry.allNetworksConnected skip this listener.
        return false;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void onCaptivePortalDetected() {}

    @Override
    public void onConnectionLost() {}

    @Override
    public boolean onNetworkChange(final Context ctx, final List<String> dns,
                                   final boolean changed, final Pair<Boolean, Boolean> dummy) {
        // The probes run on a background thread, so the method returns before any result is known.
        ThreadUtils.runInBackground(() -> {
            if (!suspended) {
                for (ServerAddress server: servers) {
                    // The first reachable server is enough; break stops probing the rest.
                    if (nativeTryConnect(server.host, server.port)) {
                        vpn.suspendTunnel(cgcTunnelId);
                        suspended = true;
                        break;
                    }
                }
            } else {
                boolean resume = true;
                for (ServerAddress server: servers) {
                    // Every server is probed, and one success clears resume. With two servers
                    // where only the second still connects, resume ends false and the tunnel stays
                    // suspended.
                    resume &= !nativeTryConnect(server.host, server.port);
                }
                if (resume) {
                    vpn.resumeTunnel(cgcTunnelId);
                    suspended = false;
                }
            }
        });
        
        // Always false, so this listener never sets haveChange in
        // NetworkListenerRegistry.notifyNetworkChange.
        return false;
    }

    public void onDnsChanged(final List<String> dns, boolean forced) {}

    @Override
    public void onP2PWifiConnected() {}

    private static native boolean nativeTryConnect(String host, int port);
}
