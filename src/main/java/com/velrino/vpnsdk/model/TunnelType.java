package com.velrino.vpnsdk.model;

/**
 * Kind of tunnel the SDK runs. URLR is the local filtering tunnel; the others carry traffic to a
 * gateway. Names go through name() and valueOf in intents and logs.
 */
public enum TunnelType {
    URLR,
    OPENVPN,
    IPSEC,
    NEMO
}
