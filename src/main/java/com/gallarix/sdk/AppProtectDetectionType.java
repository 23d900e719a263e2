package com.gallarix.sdk;

import androidx.annotation.Keep;

/**
 * Detection types the SDK can perform.
 *
 * @see AppProtectApi#scan(com.gallarix.sdk.callbacks.AppProtectScanCallback, int, java.util.concurrent.TimeUnit, AppProtectDetectionType...)
 */
@Keep
public enum AppProtectDetectionType {
    /**
     * Root detection.
     */
    ROOT,
    /**
     * App detection.
     */
    APP,
    /**
     * Network detection.
     */
    NETWORK,
    /**
     * Device Settings detection.
     */
    DEVICE_SETTINGS
}
