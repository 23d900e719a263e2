package com.gallarix.detection;

/**
 * Device property names for the state of the SDK's own services; the properties worker reports
 * each one, "false" while nothing is stored for it.
 */
public enum ServiceState {
    VpnServiceSuspendedAndroid
}
