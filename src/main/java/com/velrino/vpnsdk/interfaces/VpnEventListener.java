package com.velrino.vpnsdk.interfaces;

import com.velrino.urlrsdk.model.MitmStatus;
import com.velrino.vpnsdk.model.SetupResult;
import com.velrino.vpnsdk.model.TunnelInfo;
import com.velrino.vpnsdk.model.TunnelType;

public interface VpnEventListener {
    void onDisconnected(ServiceType mode);

    /**
     * The tunnel is down for now but the service keeps trying; no new setup is needed.
     */
    void onTemporaryDisconnected(ServiceType mode);

    void onSetupResult(ServiceType mode, SetupResult result);

    void onStartResult(ServiceType mode, boolean resultCode, ErrorCode errorCode);

    void onStatusResult(ServiceType mode, MitmStatus vpnConnectionStatus);

    /**
     * info is null when success is false.
     */
    void onTunnelInfo(ServiceType mode, boolean success, TunnelInfo info);

    void onTrustFailed();

    /**
     * Says which VPN mode an event belongs to; every callback above carries one except
     * onTrustFailed.
     */
    public enum ServiceType {
        MitmMitigation,
        CGC,
        NEMO
    }

    /**
     * Start error codes as the service sends them by name (extra_CODE); NO_ERROR and ERROR are the
     * generic results, the others the CGC facade's own codes.
     */
    public enum ErrorCode {
        NO_ERROR,
        ERROR,
        ERROR_SETUP_FAILED,
        ERROR_START_FAILED,
        ERROR_UPDATE_FAILED,
        ERROR_STOP_FAILED,
        ERROR_NOT_STARTED,
        ERROR_START_IA
    }

    /**
     * OPENVPN tunnels carry the CGC service; the other tunnels that report through this listener
     * (the NEMO tunnel of MITM mitigation) count as MITM mitigation. Nemo sites report through
     * their own result broadcasts.
     */
    static ServiceType fromTunnelType(TunnelType type) {
        return type == TunnelType.OPENVPN ? ServiceType.CGC : ServiceType.MitmMitigation;
    }
}
