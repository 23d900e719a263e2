package com.gallarix.sdk;

import androidx.annotation.Keep;

/**
 * Available detection settings.
 */
@Keep
public enum AppProtectDetectionSettings {
    /**
     * Enables all detection scans.
     */
    BACKGROUND_ALL,
    /**
     * Disables all detection scans.
     */
    BACKGROUND_OFF,
    BACKGROUND_SCHEDULED,
    /**
     * Event driven detections are enabled.
     */
    BACKGROUND_EVENTS,
    /**
     * Add new constants after this one so existing ordinal() values stay unchanged.
     */
    BACKGROUND_NO_SCANS
}
