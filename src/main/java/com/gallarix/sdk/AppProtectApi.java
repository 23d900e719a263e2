package com.gallarix.sdk;

import android.app.Dialog;

import androidx.annotation.Keep;

import com.velrino.odd.OnDeviceDetection;
import com.gallarix.sdk.actions.AppProtectAction;
import com.gallarix.sdk.callbacks.AppProtectFileScanCallback;
import com.gallarix.sdk.callbacks.AppProtectInitializationCallBack;
import com.gallarix.sdk.callbacks.AppProtectLoggerCallback;
import com.gallarix.sdk.callbacks.AppProtectScanCallback;
import com.gallarix.sdk.details.AppProtectRisk;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * <h2>AppProtect SDK public API interface.</h2>
 *
 * <h3>Prepare for initialization</h3>
 *
 * Obtain the instance of the public API in the application's
 * {@link android.app.Application#onCreate()} method:
 *
 * <code>
 * void onCreate() {
 *
 *   AppProtectApi api = AppProtectApi.requireInstance();
 *   ...
 * }
 * </code>
 *
 * <h3>Initialization</h3>
 *
 * <code>
 * api.initialize(
 *   (success, failureMessage) -> {
 *      if (success) {
 *         // Move to normal operation.
 *      } else {
 *         // Some error has occurred
 *      }
 *   }
 * );
 * </code>
 *
 * <h3>Scan results</h3>
 *
 * <h4>Event driven</h4>
 * Register a receiver for the AppProtect broadcasts, which are sent to the host application's package only.
 * <p></p>
 * Call {@link #isFirstScanCompleted()} to see if there are results.
 * If the return value is {@code true}, call {@link #getRisks()} to obtain detection results.
 * Otherwise listen to the {@link #ACTION_FIRST_SCAN_COMPLETED} and {@link #ACTION_RISK_STATUS_CHANGED}
 * broadcasts, and call {@link #getRisks()} when one of them arrives.
 *
 * <h4>Scan API call</h4>
 * Trigger individual on-demand scans using the {@link #scan(AppProtectScanCallback)} API.
 */
@Keep
public interface AppProtectApi {

    /**
     * Broadcast action sent when the authorization operation completes.
     * <p>
     * The {@link #EXTRA_AUTHORIZATION_SUCCESS} extra contains a boolean value, indicating the
     * success/failure of the authorization operation.
     * <p>
     * The {@link #EXTRA_AUTHORIZATION_FAILURE_MESSAGE} extra contains a {@code String} value
     * set in case that the boolean value is false, indicating the reason for the failure.
     * Can be {@code null}.
     */
    String ACTION_AUTHORIZATION_COMPLETE = "com.velrino.app_protect.action.AUTHORIZATION_COMPLETE";

    /**
     * Broadcast extra containing a boolean value indicating the success/failure
     * of the authorization operation.
     */
    String EXTRA_AUTHORIZATION_SUCCESS = "com.velrino.app_protect.extra.AUTHORIZATION_SUCCESS";

    /**
     * Broadcast extra containing a string value, indicating the failure
     * reason of the authorization operation.
     */
    String EXTRA_AUTHORIZATION_FAILURE_MESSAGE = "com.velrino.app_protect.extra.AUTHORIZATION_FAILURE_MESSAGE";

    /**
     * Broadcast action sent after the first scan detection results are available.
     * see class description for more details.
     */
    String ACTION_FIRST_SCAN_COMPLETED = "com.velrino.app_protect.action.FIRST_SCAN_COMPLETED";

    /**
     * Broadcast action sent when there is a change in the detections status.
     * see class description for more details.
     */
    String ACTION_RISK_STATUS_CHANGED = "com.velrino.app_protect.action.RISK_STATUS_CHANGED";

    /**
     * Whether the current process is the auxiliary detection process.
     */
    static boolean isAuxiliaryProcess(){
        // Static and never touches AppProtectSdk, so it does not depend on requireInstance()
        // having succeeded.
        return OnDeviceDetection.isAuxiliaryProcess();

    }
    /**
     * Get the single instance of this class in your app's process.
     *
     * @return the single instance
     * @throws IllegalStateException if called prior to {@link android.app.Application#onCreate()} is invoked.
     */
    static AppProtectApi requireInstance() {
        // getInstance() can return null before the SDK instance exists.
        AppProtectSdk instance = AppProtectSdk.getInstance();

        // Throws rather than returning null, so the result of requireInstance() is never null.
        if (instance == null)
            throw new IllegalStateException("getInstance must be called after application's onCreate is called");

        return instance;
    }

    /**
     * Register a logger callback.
     *
     * @param callback        the logger callback.
     */
    void setLoggerCallback(AppProtectLoggerCallback callback);


    /**
     * Enables providing a Dialog for the Clipboard protection.
     *
     * @param clipboardProtectionService dialog used by the clipboard protection.
     * @return Clipboard protection scan result status.
     */
    AppProtectScanResult.Status addClipboardProtection(Dialog clipboardProtectionService);

    /**
     * Get the app's risks.
     * See {@link #ACTION_FIRST_SCAN_COMPLETED} and {@link #ACTION_RISK_STATUS_CHANGED} for info
     * on when the risks would be up-to-date.
     *
     * @return risks the app's risks.
     */
    List<AppProtectRisk> getRisks();

    /**
     * Initialize the AppProtect SDK.
     *
     * @param callback      invoked once initialization completes, success/failure.
     */
    void initialize(AppProtectInitializationCallBack callback);

    /**
     * Starts an on-demand scan.
     *
     * @param scanCallback  the callback to invoke when the scan is completed.
     */
    void scan(AppProtectScanCallback scanCallback);

    /**
     * Performs an on-demand scan.
     *
     * @param scanCallback  the callback to invoke when the scan is completed
     * @param timeout       the duration of the timeout
     * @param unit          the time unit of the {@code timeout}
     * @param detections    type of detections to do
     */
    void scan(AppProtectScanCallback scanCallback, int timeout, TimeUnit unit, AppProtectDetectionType... detections);

    /**
     * Starts an on-demand scan of a file.
     *
     * @param scanCallback  the callback to invoke when the scan is completed.
     * @param path          the path of the file to scan.
     */
    void scanFile(AppProtectFileScanCallback scanCallback, String path);

    /**
     * Set whether the foreground service is running.
     *
     * @param enabled  if true foreground service is on
     */
    void setForegroundServiceRunning(boolean enabled);

    /**
     * Set device settings detection settings.
     *
     * @param settings  Enum that defines the required detection settings.
     */
    void setDeviceDetectionSettings(AppProtectDetectionSettings settings);

    /**
     * Set app list settings.
     *
     * @param settings  Enum that defines the required detection settings.
     */
    void setAppsDetectionSettings(AppProtectDetectionSettings settings);

    /**
     * Set networks settings.
     *
     * @param settings  Enum that defines the required detection settings.
     */
    void setNetworksDetectionSettings(AppProtectDetectionSettings settings);

    /*
     * Get the device settings detection settings.
     */
    AppProtectDetectionSettings getDeviceDetectionSettings();

    /*
     * Get the app list detection settings.
     */
    AppProtectDetectionSettings getAppsDetectionSettings();

    /*
     * Get the networks detection settings.
     */
    AppProtectDetectionSettings getNetworksDetectionSettings();

    /**
     * Determine if the first scan has been completed.
     * Use this method to determine if risks are ready to be fetched with
     * {@link #getRisks}.
     *
     * @return {@code true} if the first scan has completed, {@code false} otherwise.
     */
    boolean isFirstScanCompleted();

    /**
     * Get the list of actions that are required by the policy.
     *
     * @return the required actions.
     */
    Set<AppProtectAction> getRequiredActions();

    /**
     * Get the device's id.
     * @return device id.
     */
    String getDeviceId();

    /**
     * Get the AppProtect SDK's version.
     * @return SDK version.
     */
    String getVersion();
}
