package com.velrino.vpnsdk.model;

/**
 * Marker for what a tunnel was configured from (OpenVPN profile, Nemo parameters or URLR). A
 * VpnTunnel keeps it as its original configuration.
 */
public interface VpnConfiguration {
}
