package com.gallarix.core.common.utils;

import com.google.gson.reflect.TypeToken;
import com.gallarix.core.model.gp.GooglePlayServicesStatus;

/**
 * Device and app environment queries.
 */
public interface IUtils {
    GooglePlayServicesStatus getGooglePlayServicesStatus();

    boolean hasGooglePlayServices();

    /**
     * Check if the notifications of the app are enabled.
     *
     * @return True if enabled. False otherwise.
     */
    boolean areNotificationsEnabled();

    boolean isAccessibilityServiceEnabled();

    /**
     * Negated form: true means the permission is missing.
     */
    boolean isExternalStoragePermissionNotGranted();

    /**
     * Negated form: true means location permission is missing.
     */
    boolean isLocationPermissionNotGranted();

    /**
     * Returns true if there's an internet connection
     * @return true\false
     */
    boolean isConnected();

    /**
     * Returns a hashed form of the device id rather than the raw id.
     */
    String getHashedDeviceId();

    <T> T loadByTypeFromData(TypeToken<T> typeToken, String fileName);
}
