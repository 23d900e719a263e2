/*
 * Declares the local server contract: status queries, listener registration, lifecycle callbacks
 * that report what happened, and postEvent, which delivers a LocalEvent to the registered
 * listeners.
 */
package com.gallarix.core.server;

import java.util.HashSet;

public interface LocalServerService {

    boolean isLightMode();

    boolean isClientTooOld();

    void addListener(LocalServerListener listener);

    void removeListener(LocalServerListener listener);

    void onAppActivated();

    void onDexLoaded();

    void onPolicyDownloadFailed();

    void onPolicyDownloaded();

    void onConnectedToWifi();

    void onAuthorizationFailed();

    void onDeviceRemoved();

    void onClientUpgrade();

    void onDeviceClientTooOld();

    void onDeviceConfigurationReceived(boolean inferValues, HashSet<String> gcmIds);

    void postEvent(LocalServerService.LocalEvent event);

    void onDeviceConfigurationFailed();

    void logEvent(String event, String details);

    void disableComponents();

    /**
     * Event kinds passed through postEvent to LocalServerListener.onEvent. Each arrives as a bare
     * enum value with no payload attached.
     */
    public enum LocalEvent {
        DISABLE_REMOVAL_NOTIFICATION,
        CLIENT_UPGRADE,
        CLIENT_TOO_OLD,
        DEVICE_CLIENT_TOO_OLD,
        DEVICE_CONFIGURATION_RECEIVED,
        DEVICE_CONFIGURATION_FAILED,
        APP_ACTIVATED,
        DEX_LOADED,
        DISABLE_COMPONENTS,
        POLICY_DOWNLOADED,
        POLICY_DOWNLOAD_FAILED,
        POLICY_CORRUPTED,
        CONNECTED_TO_WIFI,
        CONNECTIVITY_CHANGED,
        AUTHORIZATION_FAILED,
        DEVICE_REMOVED,
    }
}
