/*
 * Declares the calls a VPN service offers in this package: restart, network and safe-DNS updates,
 * TTL and stuck-detection settings, proxy mode, revocation and a started check.
 */
package com.velrino.vpnsdk.dns;

import android.content.Context;

public interface VpnController {
    void updateUnderliningNetwork(boolean isCarrier);
    void performRestart();
    void handleSetSafeDns(String dnsAddress, String dnsV6Address, int port);
    void setAllowedTtl(int ttlSeconds);
    boolean isStarted();
    void doEnsureVPN(Context context);
    void setONPProxyMode(boolean disable);
    void onRevoke();
    void setStuckDetectionParams(boolean enable, int timeoutThresholdMs, int disconnectThresholdCount, int minSuccessfulTunnelLifeTimeMs);
}
