package com.velrino.vpnsdk.interfaces;

import com.velrino.urlrsdk.model.ConnectionStatus;
import com.velrino.vpnsdk.model.SetupResult;

public interface VpnEventListener {
    void onDisconnected(VpnMode mode);

    void onSetupResult(VpnMode mode, SetupResult result);

    void onStartResult(VpnMode mode, boolean resultCode);

    void onStatusResult(VpnMode mode, ConnectionStatus vpnConnectionStatus);

    void onTrustFailed();

    /**
     * Says which VPN mode an event belongs to; every callback above carries one except
     * onTrustFailed.
     */
    public enum VpnMode {
        MitmMitigation,
        CGC
    }

}
