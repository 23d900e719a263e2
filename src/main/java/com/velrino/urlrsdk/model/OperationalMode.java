package com.velrino.urlrsdk.model;

/**
 * What the local VPN is used for: URL inspection only, a VPN tunnel only, or both. The mode
 * reaches the service by name (EXTRA_MODE) and is read back with valueOf.
 */
public enum OperationalMode {
    INTERNET_INSPECTION,
    VPN,
    BOTH
}
