/*
 * Maps a lowercase risk-type string from policy metadata to an enum value, falling back to UNKNOWN
 * for anything unmatched or failing.
 */
package com.gallarix.sdk.details;

import androidx.annotation.Keep;

import com.gallarix.core.common.utils.Preconditions;
import com.gallarix.core.logging.SdkLogger;

/**
 * The threat types
 */
@Keep
public enum
SBMRiskType {
    APP,
    ROOT,
    DEVICE_SETTINGS,
    NETWORK,
    UNKNOWN;

    public static SBMRiskType fromType(String type) {

        try {
            String nonNullType = Preconditions.checkNotNull(type, "type");
            // Matching is exact and case-sensitive, so "App" reaches the default branch. Any
            // exception from the null check or the switch is logged and also yields UNKNOWN.
            switch (nonNullType) {
                case "app":
                    return APP;
                case "root":
                    return ROOT;
                case "device_settings":
                    return DEVICE_SETTINGS;
                case "network":
                    return NETWORK;
                default:
                    SdkLogger.error("Unknown risk type: " + type);
                    return UNKNOWN;
            }
        } catch (Exception e) {
            SdkLogger.error("Failed to parse risk type: " + type);
            return UNKNOWN;
        }
    }
}
