/*
 * Kinds of threat source; StorageScanner tags downloaded package files as APK.
 */
package com.gallarix.core.policy.enums;

public enum ThreatType {
    APPLICATION,
    APK,
    PROPERTY,
    PROFILE,
    NETWORK_CERTIFICATE,
    DEVICE_DETECTED_ATTRIBUTE,
    ATO_ALERT
}
