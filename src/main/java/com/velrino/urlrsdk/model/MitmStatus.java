package com.velrino.urlrsdk.model;

/**
 * Connection state of a VPN service (MITM mitigation, CGC or a Nemo site) as the client sees it.
 * It crosses processes by name (toString and valueOf).
 */
public enum MitmStatus {
    NOT_CONFIGURED,
    NOT_STARTED,
    CONNECTING,
    STARTED,
    RECONNECTING,
    ERROR
}
