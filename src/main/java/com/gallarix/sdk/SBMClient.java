package com.gallarix.sdk;

import android.app.Dialog;
import android.content.Context;

import com.velrino.odd.OnDeviceDetection;
import com.gallarix.sdk.details.SBMRisk;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Entry class for Gallarix SDK
 */
public final class SBMClient {
    /**
     * Intent action sent when first scan has been completed.
     * Apps can use this action to listen for the completion of first scan.
     */
    @SuppressWarnings("WeakerAccess")
    public static final String ACTION_FIRST_SCAN = "com.gallarix.sdk.ACTION_FIRST_SCAN_COMPLETED";

    /**
     * Intent action sent when SDK detection status changes
     * App can use this action to listen for status changes of one of the detection groups
     */
    public static final String ACTION_STATUS_CHANGED = "com.gallarix.sdk.ACTION_STATUS_CHANGED";

    /**
     * Intent action sent when app installation status change
     * App can use this action to listen for change in app installation.
     */
    public static final String ACTION_APP_INSTALLATION_CHANGE = "com.gallarix.sdk.ACTION_APP_INSTALLATION_CHANGE";

    /**
     * Key name for extra data on the app installation change broadcast, paired by name with
     * ACTION_APP_INSTALLATION_CHANGE.
     */
    public static final String ACTION_APP_INSTALLATION_CHANGE_EXTRA_DATA = "com.gallarix.sdk.ACTION_APP_INSTALLATION_CHANGE_EXTRA_DATA";


    // Internal implementation of the core SDK
    private SecurityClient core;

    /**
     * Kept so initialize() can pass it to the core; the constructor also uses it directly to
     * report a failed core setup.
     */
    private SBMAuthorizationCallback authorizationCallback;

    /**
     * Whether the current process is the SDK's on-device detection process.
     */
    public static boolean isAuxiliaryProcess() {
        // Static, so the process can be checked before any client is built.
        return OnDeviceDetection.isInOddProcess();
    }

    /**
     * Add clipboard protection to the given dialog.
     *
     * @param dlg Dialog to protect
     * @return SBMDetectionStatus code
     */
    public int addClipboardProtection(Dialog dlg) {
        return core.addClipboardProtection(dlg);
    }

    /**
     * Get current apps detection status.
     *
     * @return SBMDetectionStatus code
     * @see SBMDetectionStatus
     */
    public int getAppsDetectionSettings() {
        return core.getAppsDetectionSettings();
    }

    /**
     * Get the current status of detections.
     *
     * @return Map of threat-group-name to detection status
     */
    public Map<String, String> getCurrentStatus() {
        return core.getThreatGroups();
    }

    /**
     * Get current device detection status.
     *
     * @return SBMDetectionStatus code
     * @see SBMDetectionStatus
     */
    public int getDeviceDetectionSettings() {
        return core.getDeviceDetectionSettings();
    }

    /**
     * Get the unique device ID.
     *
     * @return Device ID
     */
    public String getDeviceId() {
        return core.getDeviceId();
    }

    /**
     * Get current network detection status.
     *
     * @return SBMDetectionStatus code
     */
    public int getNetworksDetectionSettings() {
        return core.getNetworkDetectionSettings();
    }

    /**
     * Provides a dedicated view of current risks.
     *
     * @return The list of SBMRisk containing information about the current active detect threats on the device (if any)
     */
    public List<SBMRisk> getRisks() {
        return core.getRisks();
    }

    /**
     * Get the Gallarix SDK version
     * @return SDK version
     */
    public String getVersion() {
        return core.getLibraryVersion();
    }

    /**
     * Initialize client
     */
    public void initialize() {
        // The authorization outcome arrives only through the callback given to the Builder, if one
        // was set.
        core.initialize(authorizationCallback);
    }

    /**
     * Used to indicate whether SDK has completed first scan after successful activation.
     * @return
     * <li>TRUE - first scan completed successfully</li>
     * <li>FALSE - SDK initialized but did not complete first scan</li>
     */
    public boolean isFirstScanCompleted() {
        // First-scan completion is read from the core's configuration readiness, not from a
        // separate flag.
        return core.isConfigurationReady();
    }

    /**
     * Requests immediate scan of current device state.
     */
    public void scan(SBMScanCallback callback,
                     int timeout, TimeUnit unit,
                     int... detectionTypes) {
        // Arguments are forwarded unchanged; per-type results arrive later through callback.
        core.scan(callback, timeout, unit, detectionTypes);
    }

    /**
     * Scans the given file.
     */
    public void scanFile(SBMFileScanCallback callback, String filePath) {
        core.scanFile(callback, filePath);
    }

    /**
     * Used for changing current apps detection status.
     * @param status The new desired apps detection status.
     */
    public void setAppsDetectionSettings(int status) {
        core.setAppsDetectionSettings(status);
    }

    /**
     * Used for changing current device detection status.
     *
     * @param status The new desired device detection status
     */
    public void setDeviceDetectionSettings(int status) {
        core.setDeviceDetectionSettings(status);
    }

    /**
     * This method is used to set/unset SDK as a foreground service.
     */
    public void setForegroundServiceRunning(boolean isForeground) {
        core.setForegroundServiceRunning(isForeground);
    }

    /**
     * Used for changing current network detection status.
     *
     * @param status The new desired network detection status
     */
    public void setNetworksDetectionSettings(int status) {
        core.setNetworksDetectionSettings(status);
    }

    /**
     * Use the builder to create a client and configure it
     */
    private SBMClient(Context appContext,
                      String appKey,
                      SBMAuthorizationCallback authorizationCallback,
                      SBMLoggerCallback loggerCallback,
                      boolean debugEnabled,
                      String optionOne,
                      String optionTwo) {
        this.authorizationCallback = authorizationCallback;

        // Any exception from core creation is caught; build() still returns a client when an
        // authorization callback is set, and throws otherwise.
        try {
            core = SecurityClient.getInstance(appContext, appKey, loggerCallback,
                    debugEnabled, optionOne, optionTwo);
        } catch (Exception e) {
            // Without an authorization callback the failure is thrown; with one, it gets
            // isFirstRun false and AUTHORIZATION_FAILURE_EVENT_TYPE.
            if (authorizationCallback != null) {
                authorizationCallback.onAuthorizationCompleted(false,
                        new SBMEventResult(SBMEventResult.AUTHORIZATION_FAILURE_EVENT_TYPE, "Failed to init sdk"));
            } else {
                throw new IllegalStateException("Failed to init sdk", e);
            }
        }
    }

    /**
     * Use this builder to create a new instance of SBMClient
     */
    public static class Builder {
        private final Context appContext;
        private final String appKey;
        private boolean debugEnabled;
        private SBMAuthorizationCallback authorizationCallback;
        private SBMLoggerCallback loggerCallback;
        /**
         * Package-private with no Builder setter, so these stay null unless set from inside this
         * package.
         */
        String optionOne;
        String optionTwo;

        /**
         * Create new client builder using the given context and app key.
         */
        public Builder(Context appContext, String appKey) {
            // Only the application context is kept, so the builder does not hold an Activity;
            // appContext must not be null.
            this.appContext = appContext.getApplicationContext();
            this.appKey = appKey;
        }

        /**
         * Build a new {@link SBMClient}
         * 
         * @return the Gallarix SDK client
         */
        public SBMClient build() {
            // Each call creates a new client from the builder's current values, so one builder can
            // produce several clients.
            return new SBMClient(
                    appContext,
                    appKey,
                    authorizationCallback,
                    loggerCallback,
                    debugEnabled,
                    optionOne,
                    optionTwo);
        }

        /**
         * Use this flag to turn on extended debug logging.
         */
        public Builder debug(boolean debugEnabled) {
            // Defaults to false when never called.
            this.debugEnabled = debugEnabled;
            return this;
        }

        /**
         * Set to receive authorization status callbacks.
         */
        public Builder setAuthorizationCallback(SBMAuthorizationCallback authorizationCallback) {
            this.authorizationCallback = authorizationCallback;
            return this;
        }

        /**
         * Set callback for logger messages.
         */
        public Builder setLoggerCallback(SBMLoggerCallback loggerCallback) {
            this.loggerCallback = loggerCallback;
            return this;
        }
    }
}
