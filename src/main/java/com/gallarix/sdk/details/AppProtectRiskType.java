/*
 * Maps a lowercase type string to a risk type and falls back to UNKNOWN.
 */
package com.gallarix.sdk.details;

import androidx.annotation.Keep;

import ce.Checks;

import logging.Logger;

@Keep
public enum AppProtectRiskType {
    APP,
    ROOT,
    DEVICE_SETTINGS,
    NETWORK,
    UNKNOWN;

    public static AppProtectRiskType fromType(String type) {
        try {
            // The match is case-sensitive, so "app" gives APP but "APP" gives UNKNOWN. A null type
            // fails the check and goes to the catch block, which also logs an error and returns
            // UNKNOWN.
            switch (Checks.checkNotNull(type, "type")) {
                case "app":
                    return APP;
                case "root":
                    return ROOT;
                case "device_settings":
                    return DEVICE_SETTINGS;
                case "network":
                    return NETWORK;
            }

            Logger.error("Unknown risk type: " + type);
        } catch (Exception e) {
            Logger.error("Failed to parse risk type: " + type);
        }

        return UNKNOWN;
    }
}
