package com.velrino.vpnsdk.interfaces;

import android.content.Context;
import android.util.Pair;

import java.util.List;

/**
 * Network events passed to the app through NetworkListenerRegistry by the connectivity receivers.
 */
public interface NetworkStateListener {

    boolean onNetworkChange(Context getActivityContext, List<String> networkDnsServerIPs, boolean isCgcEnabledByApp, Pair<Boolean, Boolean>pair);

    void onConnectionLost();

    void onP2PWifiConnected();

    void onCaptivePortalDetected();

    boolean isConnected();

    boolean haveNetworkState();

    /**
     * What a DNS change led to: restarted is true when the tunnel had to be rebuilt, dnsApplied
     * when the new servers were taken over by the running tunnel.
     */
    final class DnsChangeResult {
        public final boolean restarted;
        public final boolean dnsApplied;

        public DnsChangeResult(boolean restarted, boolean dnsApplied) {
            this.restarted = restarted;
            this.dnsApplied = dnsApplied;
        }
    }
}
