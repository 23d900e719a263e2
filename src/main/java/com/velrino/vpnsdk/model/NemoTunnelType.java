package com.velrino.vpnsdk.model;

/**
 * Names go through name() and valueOf in JSON and parcels, so renaming a constant breaks stored
 * values.
 */
public enum  NemoTunnelType {

    /**
     * Enable IPSEC tunnel type
     */

    IPSEC,
    /**
     * Enable SSL tunnel type
     */
    SSL
}
