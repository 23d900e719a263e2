package app.protect;

import com.velrino.odd.OnDeviceDetection;
import app.risks.ScanEntry;
import api.AppProtectEvent;
import api.InitCallback;
import api.ScanRequest;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Entry point of the SDK. In AppProtectClient the detection mode setters store the mode even
 * before initialize completes, but only apply it once initialization has finished.
 */
public interface AppProtect {

    /**
     * Broadcast (to this app only) when the authorization of the API key has an outcome: the
     * success extra tells which, the failure message extra why it failed.
     */
    String ACTION_AUTHORIZATION_COMPLETE = "com.velrino.app_protect.action.AUTHORIZATION_COMPLETE";

    String EXTRA_AUTHORIZATION_SUCCESS = "com.velrino.app_protect.extra.AUTHORIZATION_SUCCESS";

    String EXTRA_AUTHORIZATION_FAILURE_MESSAGE = "com.velrino.app_protect.extra.AUTHORIZATION_FAILURE_MESSAGE";

    /**
     * Broadcast when the first scan after initialization has completed.
     */
    String ACTION_FIRST_SCAN_COMPLETED = "com.velrino.app_protect.action.FIRST_SCAN_COMPLETED";

    /**
     * Broadcast when the risks have changed; getRisks gives the new ones.
     */
    String ACTION_RISK_STATUS_CHANGED = "com.velrino.app_protect.action.RISK_STATUS_CHANGED";


    /**
     * Set the detection mode for device settings related threats
     */
    void setDeviceDetectionMode(DetectionMode mode);

    /**
     * Return a list of all current risks of the device
     * @return A list of all current risks of the device
     */
    List<ScanEntry> getRisks();

    /**
     * Schedule a scan of the given scan types
     */
    void scheduleScan(ScanRequest scanRequest, int timeout, TimeUnit unit, ScanType... scanTypes);

    /**
     * Reports an event
     */
    void reportEvent(AppProtectEvent event);

    /**
     * Validate device registration, must be invoked before the detection settings are applied
     * @param callback to return result
     */
    void initialize(InitCallback callback);

    /**
     * Get the mode by which apps are scanned for threats
     * @return The DetectionMode set to apps
     */
    DetectionMode getAppsDetectionMode();

    /**
     * Set the DetectionMode by which apps are scanned for threats.  Changing this setting will affect how the SDK receives and handles apps on the device.
     */
    void setAppsDetectionMode(DetectionMode mode);


    /**
     * Get the current library version
     * @return The library version string
     */
    String getLibraryVersion();

    /**
     * Set the detection mode for network related threats
     */
    void setNetworkDetectionMode(DetectionMode mode);



    /**
     * Returns true if the initial scan was completed
     * @return true if the initial scan was completed
     */
    boolean isFirstScanCompleted();

    /**
     * Get an App Protect instance
     *
     * @return AppProtect
     */
    static AppProtect getInstance() {
        // Returns whatever AppProtectClient.create last stored. Until create has run this is null,
        // and this method throws IllegalStateException rather than return null.
        AppProtectClient client = AppProtectClient.currentInstance();
        if (client == null) {
            throw new IllegalStateException("getInstance must be called after application's onCreate is called");
        }
        return client;
    }

    /**
     * Indicates if this is running in an isolated process environment
     */
    static boolean isOnDevice() {
        // Static and independent of the client instance, so it can be called before create has
        // run.
        return OnDeviceDetection.isIsolatedOddProcess();
    }
}
