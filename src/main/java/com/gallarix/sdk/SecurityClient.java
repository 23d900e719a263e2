package com.gallarix.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.gallarix.core.common.logging.ILoggerCallback;
import com.gallarix.core.common.utils.ApiProxy;
import com.gallarix.core.common.utils.ForegroundServiceUtils;
import com.gallarix.core.common.utils.RootDetectionState;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.components.services.BackgroundService;
import com.gallarix.core.configuration.DeviceConfigurationManager;
import com.gallarix.core.di.AndroidModule;
import com.gallarix.core.di.CoreComponentHolder;
import com.gallarix.core.di.CoreComponent;
import com.gallarix.core.di.component.DaggerCoreComponent;
import com.gallarix.core.internal.logging.CoreLogger;
import com.gallarix.core.model.policy.details.PolicyMitigationDetails;
import com.gallarix.core.retry.RetryMsgQueueJob;
import com.gallarix.core.policy.enums.ThreatAction;
import com.gallarix.core.policy.enums.ThreatType;
import com.gallarix.core.registration.RegistrationResult;
import com.gallarix.core.server.LocalServerListener;
import com.gallarix.core.server.LocalServerService;
import com.gallarix.core.shared.model.BasicThreatModel;
import com.gallarix.core.shared.model.PropertyInfo;
import com.gallarix.core.signature.ThreatActionListener;
import com.gallarix.core.signature.MalwareManager;
import com.gallarix.core.retry.EventMsgQueueJob;
import com.gallarix.core.devicereporting.DevicePropertiesReporter;
import com.gallarix.core.rootdetection.RootDetectionScheduler;
import com.gallarix.core.app_manager.AppScanner;
import com.gallarix.core.download.OddDownloadScheduler;
import com.gallarix.core.download.KeyProvider;
import com.gallarix.core.jobs.dexload.LoadDexJobScheduler;
import com.gallarix.core.network.MitmScheduler;
import com.gallarix.core.applist.AppListJobScheduler;
import com.gallarix.core.clearjobs.ClearManager;
import com.gallarix.core.threatfactors.cache.ThreatFactorsCache;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.sdk.component.AppComponent;
import com.gallarix.sdk.component.CoreComponentDelegate;
import com.gallarix.sdk.component.SdkComponent;
import com.gallarix.sdk.details.SBMRisk;
import com.gallarix.sdk.keepalive.KeepAliveScheduler;
import com.gallarix.sdk.malware.api.ThreatReporter;
import com.gallarix.sdk.protect.ScreenProtector;
import com.gallarix.sdk.server.api.DeviceConfigurationApiMethod;
import com.gallarix.sdk.server.api.PolicyApiMethod;
import com.gallarix.sdk.storage.AuthorizationState;
import com.gallarix.sdk.storage.SettingsStore;
import com.gallarix.sdk.threat.listener.ThreatEventCollector;
import com.gallarix.sdk.server.api.response.model.DetectionSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 *
 * Implementation of the gallarix library client.
 *
 * The class is a singleton; its instance is obtained from the "getInstance" method.
 *
 */

public final class SecurityClient implements LocalServerListener {

    private static final Object LOCK = new Object();
    private static final String TAG = "h";
    private static volatile SecurityClient INSTANCE;

    Utils utils;
    private Context appContext;

    SettingsStore preferences;
    AppListJobScheduler logger;
    DeviceConfigurationManager deviceConfigManager;
    RetryMsgQueueJob policyManager;
    DetectionScanner scanController;
    LocalFileScanner fileScanController;
    OddDownloadScheduler registrationManager;
    LoadDexJobScheduler analyticsTracker;
    ThreatEventCollector threatListenerRegistry;
    AppScanner appManager;
    MitmScheduler appDetection;

    ClearManager dexDetection;
    DevicePropertiesReporter networkDetection;
    RootDetectionScheduler deviceDetection;
    LocalServerService localServer;


    EventMsgQueueJob syncScheduler;
    MalwareManager mitigationManager;
    ForegroundServiceUtils foregroundServiceUtils;
    KeyProvider sessionManager;

    AuthorizationState apiKeyValidator;

    //Lazy logger must be saved as holder until core component is set with first sdk client.
    //After that we can simply pass it to core logger
    javax.inject.Provider<SdkLogger> lazyApiKeyHolder;

    ThreatFactorsCache localStorage;
    DeviceConfigurationApiMethod deviceConfigPlanter;

    PolicyApiMethod policyPlanter;

    ScreenProtector clipboardProtector;

    KeepAliveScheduler keepAliveManager;

    ThreatReporter malwareApi;

    private boolean initialized = false;
    private boolean authorizationSent = false;

    private SBMEventResult lastAuthorizationResult = null;
    private SBMAuthorizationCallback authorizationCallback;

    private final AppComponent sdkComponent;

    @Override
    public void onEvent(LocalServerService.LocalEvent event) {
        switch (event) {
            case AUTHORIZATION_FAILED:
                notifyInvalidApiKey();
                break;
            case CONNECTED_TO_WIFI:
                handleWifiConnected();
                break;
            case POLICY_DOWNLOAD_FAILED:
                handlePolicyDownloadFailed();
                break;
            case POLICY_DOWNLOADED:
                handlePolicyDownloaded();
                break;
            case DEX_LOADED:
                handleDexLoaded();
                break;
            case DEVICE_REMOVED:
                handleDeviceRemoved();
                break;
            case DEVICE_CONFIGURATION_FAILED:
                handleDeviceConfigurationFailed();
                break;
            default:
                break;
        }
    }

    /**
     *
     * Init of SecurityClient
     *
     * Performs the following actions:
     *   * Create the dependency components
     *   * setting logger
     *   * Plant external configuration, load keys and save the API key
     *
     * @param context
     * @param apiKey
     * @param loggerCallback
     * @param debug
     * @param externalPolicyJson
     * @param externalDeviceConfigurationJson
     *
     */
    private SecurityClient(Context context, String apiKey, SBMLoggerCallback loggerCallback, boolean debug, String externalPolicyJson, String externalDeviceConfigurationJson) {

        // The application context is kept rather than the caller's context, so this long-lived
        // singleton holds no reference to an activity.
        appContext = context.getApplicationContext();

        if (TextUtils.isEmpty(apiKey)) {
            throw new IllegalArgumentException("apiKey is empty");
        }

        // The core component is built and published before the SDK component, which is built on
        // top of it.
        CoreComponent coreComponent = DaggerCoreComponent.builder().
                delegate(new CoreComponentDelegate(this)).
                androidModule(new AndroidModule(appContext)).
                build();
        CoreComponentHolder.setCoreComponent(coreComponent);

        sdkComponent = SdkComponent.
                builder().
                coreComponent(coreComponent).
                build();
        // No injected field may be used before this line. The logger sink comes from an injected
        // field and is set right after it.
        sdkComponent.inject(this);


        // After dependency injection is complete, we can set the lazyLogger
        CoreLogger.setSink(lazyApiKeyHolder.get());
        setLogger(loggerCallback, debug);

        CoreLogger.info("init starts: " + utils.getUserAgent());

        plantExternalConfig(externalPolicyJson, externalDeviceConfigurationJson);

        // Load all existing keys
        sessionManager.loadAllKeys();

        // The API key is stored on every construction, overwriting any earlier value.
        preferences.setApiKey(apiKey);

        scanController.register(context);

        // The device id is created only once, so it stays the same across later constructions.
        ensureDeviceId();
    }


    /**
     *
     * Detects an SDK upgrade and runs the upgrade steps.
     *
     * @return true if the SDK was upgraded
     */
    private boolean checkSdkUpgrade() {

        final String oldLibraryVersion = preferences.getLibraryVersion();
        final String newLibraryVersion = utils.getLibraryVersion();
        final boolean ret;

        // A missing stored version counts as an upgrade, because equals(null) is false. This
        // method is only reached once first run is over, and by then onDeviceConfigurationReceived
        // has stored a version.
        if (!newLibraryVersion.equals(oldLibraryVersion)) {
            ret = true;

            CoreLogger.info(String.format("SDK was upgraded from %s to %s", oldLibraryVersion, newLibraryVersion));
            checkCorruptionVersion(oldLibraryVersion);

            // Load dex
            analyticsTracker.loadDex(TAG);
            // Store current version
            preferences.setLibraryVersion(newLibraryVersion);
            syncScheduler.scheduleFromDelay(TAG, 0L, true);

            deviceConfigManager.runDeviceConfigurationNow();

            ApiProxy.registerConnectivityListeners(appContext, utils);

            // The migration runs on its own thread so initialize is not blocked. It proceeds
            // concurrently with the rest of startup.
            Thread migrationThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    localStorage.migrateOnUpgrade();
                }
            });
            migrationThread.setName("SBM:worker-tf migration");
            migrationThread.start();

        } else {
            ret = false;
        }
        return ret;

    }

    /**
     * Generates and stores a random device id if none is stored yet.
     */
    private void ensureDeviceId() {
        if (TextUtils.isEmpty(preferences.getDeviceUuid())) {
            preferences.setDeviceUuid(UUID.randomUUID().toString());
        }
    }

    private void applyDexDetectionSettings() {

        int appSettings = getAppsDetectionSettings();

        CoreLogger.info("handleDexRelatedDetectionSettings settings: " + appSettings);

        // We only want to enable network and device detection if enabled in detection settings && detection is enabled
        DetectionSettings detectionSettings = preferences.getDetectionTypesConfig();

        applyNetworkDetection(appSettings, detectionSettings, null);
        applyDeviceDetection(appSettings, detectionSettings, null);

    }

    private void registerListeners() {

        // The listener is added only while not yet initialized, so repeated initialize calls after
        // success do not add it twice.
        if (!initialized) {
            localServer.addListener(this);
            CoreLogger.info("added listeners");
        }

    }


    private boolean isFirstRun() {
        return preferences.isFirstRun();
    }



    /**
     * Ready means registration is finished and a success event has been fired since construction.
     */
    private boolean isReady() {
        return !isFirstRun() && initialized;
    }

    private void notifyInvalidApiKey() {
        fireAuthorizedEvent(new SBMEventResult(1, "API Key is invalid"));
    }

    private void handleWifiConnected() {
        DetectionSettings detectionSettings = preferences.getDetectionTypesConfig();
        // Setting 1 turns app detection off
        if (getAppsDetectionSettings() != 1 && detectionSettings.isAppsEnabled()) {
            logger.scheduleOneTimeJob(TAG);
        }

    }

    /**
     * This handler is triggered in case the configuration update failed
     */
    private void handleDeviceConfigurationFailed() {

        if (isFirstRun()) {
            handleRegistrationFailure(new RegistrationResult("Failed to get device configuration"));
        }
    }

    /**
     *
     * Handler for device removed event,
     * stops all services and cleans all threat information
     */
    private void handleDeviceRemoved() {
        CoreLogger.warning("Device was removed and is no longer registered.");
        // All cleanup runs inside one try, so an exception skips every step after it. The cleared
        // flags are set so that a later disable does not remove the same data again.
        try {
            stopAllServices();

            mitigationManager.removeOtherPropertyThreats();
            preferences.setMaliciousDeviceSettingsDataCleared(true);

            mitigationManager.removeRootThreats();
            preferences.setMaliciousNetworkDataCleared(true);
            preferences.setRootDetectionState(RootDetectionState.Normal.name());
            preferences.setRootingDataCleared(true);

            mitigationManager.removeMiTMThreats();
        } catch (Exception e) {
            CoreLogger.errorWithCause("Failed to stop all services", e);
        }
    }

    /**
     * Handler triggered when the dex library is loaded
     */
    private void handleDexLoaded() {
        CoreLogger.info("onDexLoaded");
        applyDexDetectionSettings();

    }

    private void handlePolicyDownloadFailed() {
        CoreLogger.info("onPolicyDownloadFailed");
        if (isFirstRun()) {
            handleRegistrationFailure(new RegistrationResult("Failed to get policy"));
        }

    }

    private void handlePolicyDownloaded() {
        CoreLogger.info("onPolicyDownloaded");
        // Covers the case where the device configuration arrived before the policy. The first-run
        // setup in onDeviceConfigurationReceived is finished here instead.
        if (preferences.isFirstRun() && preferences.isDeviceConfigurationReceived()) {

            onDeviceConfigurationReceived(true, null);
        }
    }

    private void registerAppReceiver() {
        int appSettings = getAppsDetectionSettings();

        // The app receiver is only registered for settings 0 and 3
        if (appSettings != 0 && appSettings != 3) {
            CoreLogger.info("We will not registered app receiver since it is configured as :" + SBMDetectionSettings.convertSettingsToString(appSettings));
            return;
        }
        appManager.registerReceivers();
    }

    private void registerMalwareListener() {
        threatListenerRegistry.addListener(new ThreatActionListener() {
            @Override
            public void onThreatActions(List<ThreatAction> actions, List<BasicThreatModel> threats) {
                // Reports only when at least one of the two lists passes this check. Status is
                // broadcast first, then risks are reported.
                if (j.a.a.a.a.e(actions) || j.a.a.a.a.e(threats)) {
                    CoreLogger.info("Malware status has changed");

                    fireStatusChangedEvent();

                    malwareApi.reportThreats(getRisks());
                }
            }
        });
    }

    // Starts the background service on Android API levels 24 and 25.
    private void startBackgroundService() {
        // The service is started only on API levels 24 and 25.
        if (utils.isAndroidVersionGreaterOrEqualTo(24) && utils.isAndroidVersionLowerThan(26)) {
            Intent startIntent = new Intent(appContext, BackgroundService.class);
            appContext.startService(startIntent);
        }
    }

    /**
     * Each step assumes its component was injected. Any exception is logged and ends the remaining
     * steps.
     */
    private void stopAllServices() {

        try {
            if (localServer != null) {
                localServer.removeListener(this);
            }
            appDetection.onConnectivityChanged();
            appManager.unregisterReceivers();
            appManager.stopScheduler();
            networkDetection.stop();
            deviceDetection.cancelRootDetection();

        } catch (Exception e) {
            CoreLogger.errorWithCause("Failed to stop all services", e);
        }
    }

    /**
     *
     * Return current application detection settings
     *
     * @return the setting
     */
    int getAppsDetectionSettings() {
        // A missing value defaults to 0, which enables both receivers and scheduled scans.
        return preferences.getInt("APPS_DETECTION_SETTINGS", 0);
    }

    /**
     *
     * Return risk groups of current device according to detected threats.
     *
     * @return - Map of risk groups and their values,
     * where key is the risk group and the value the level of risk
     */
    Map<String, String> getThreatGroups() {

        //scheduling keep alive work if needed
        keepAliveManager.scheduleIfNeeded();

        Map<String, String> groups = new HashMap<>();
        ArrayList<BasicThreatModel> threats = filterThreats(mitigationManager.getActiveMalware(true));
        for (BasicThreatModel basicModel : threats) {
            Map<String, String> threatGroups = basicModel.getGroups();
            // When several threats carry the same group key, the value from the first threat in
            // list order wins.
            for (String key : threatGroups.keySet()) {
                if (!groups.containsKey(key)) {
                    groups.put(key, threatGroups.get(key));
                }
            }

        }

        return groups;
    }

    /**
     * Returns the current setting of device detection.
     *
     * @return the setting
     */
    int getDeviceDetectionSettings() {
        return preferences.getInt("DEVICE_DETECTION_SETTINGS", 0);
    }

    /**
     * Returns the device id.
     *
     * @return
     */
    String getDeviceId() {
        return preferences.getDeviceUuid();
    }

    /**
     *
     * Returns the current setting of network detection.
     *
     * @return the setting
     */
    int getNetworkDetectionSettings() {
        return preferences.getInt("NETWORK_DETECTION_SETTINGS", 0);
    }

    /**
     *
     * Returns the current risk of the device.
     *
     * @return the risk.
     */
    List<SBMRisk> getRisks() {

        //scheduling keep alive work if needed
        keepAliveManager.scheduleIfNeeded();

        List<SBMRisk> risks = new ArrayList<>();

        ArrayList<BasicThreatModel> threats = filterThreats(mitigationManager.getActiveMalware(true));

        for (BasicThreatModel basicModel : threats) {
            // Threats without details are skipped
            PolicyMitigationDetails threatDetails = basicModel.getDetails();

            // Threats without mitigation details produce no risk entry.
            if (threatDetails != null) {
                SBMRisk risk = new SBMRisk(basicModel.getThreatId(), threatDetails);
                risks.add(risk);
            }
        }
        return risks;
    }


    /**
     *
     * Allows per app components to get the sdkComponent for dependency injection
     * using their own module
     *
     * @return the sdkComponent (dagger root)
     */
    public AppComponent getSdkComponent() {
        return sdkComponent;
    }

    /**
     * Gets the library version.
     *
     * @return Library version
     */
    String getLibraryVersion() {
        return utils.getLibraryVersion();
    }

    /**
     *  Can be used by app code to know if the configuration is ready.
     *
     * @return
     */
    boolean isConfigurationReady() {
        return preferences.isConfigurationReady();
    }

    @Override
    public void onDeviceConfigurationReceived(final boolean isFirstRun, final HashSet<String> oldConfigDigests) {
        CoreLogger.info("onDeviceConfigurationReceived");

        // Nothing is applied while the stored policy last-modified value is -1 or lower. On first
        // run, handlePolicyDownloaded calls back into this method once the policy arrives after
        // the device configuration.
        if (preferences.getLong(PersistenceManager.LongSettingKey.POLICY_LAST_MODIFIED) > -1L) {

            DetectionSettings detectionSettings = preferences.getDetectionTypesConfig();

            applyAppSettings(detectionSettings);
            applyDeviceSettings(detectionSettings, oldConfigDigests);
            applyNetworkSettings(detectionSettings, oldConfigDigests);

            if (isFirstRun()) {
                CoreLogger.info("got device configuration for the first time");
                // First run is cleared before fireAuthorizedEvent further down. Otherwise
                // isReady() would still be false when the success callback is delivered.
                preferences.setFirstRun(false);

                registrationManager.initDetection();
                registerMalwareListener();
                logger.scheduleOneTimeJob(TAG);
                dexDetection.scheduleClearJobs();
                String libVersion = utils.getLibraryVersion();
                preferences.setLibraryVersion(libVersion);
                deviceDetection.scheduleRootDetection(oldConfigDigests);
                policyManager.start();
                syncScheduler.start();
                fireAuthorizedEvent(new SBMEventResult(0, null));
            }
        }
    }


    /**
     *
     * Applies the stored network detection setting with the given detection settings
     *
     * @param settings
     * @param oldConfigDigests
     */
    private void applyNetworkSettings(DetectionSettings settings, HashSet<String> oldConfigDigests) {
        applyNetworkDetection(getNetworkDetectionSettings(), settings, oldConfigDigests);
    }

    /**
     * Registers or unregisters connectivity listeners and schedules or cancels MiTM scans
     * according to the network detection setting; removes MiTM data once when network detection is disabled.
     */
    private void applyNetworkDetection(int settings, DetectionSettings detectionSettings, HashSet<String> oldConfigDigests) {

        final boolean isNetworkDetectionEnabled = detectionSettings.isNetworkEnabled();

        if (isNetworkDetectionEnabled) {
            preferences.setMaliciousNetworkDataCleared(false);
        }


        // Setting 1 or disabled network detection unregisters the connectivity listeners. MiTM
        // data is removed only when detection itself is disabled, and only once until it is
        // enabled again.
        if ((settings == 1) || !isNetworkDetectionEnabled) {
            ApiProxy.unregisterConnectivityListeners(appContext, utils);
            appDetection.onConnectivityChanged();

            // If network detection is disabled, remove mitm data
            if (!isNetworkDetectionEnabled && !preferences.isMaliciousNetworkDataCleared()) {

                mitigationManager.removeMiTMThreats();
                preferences.setMaliciousNetworkDataCleared(true);

            }

            return;
        }

        // Setting 2 uses scheduled MiTM scans without listeners. Settings 3 and 4 use listeners
        // without scheduling, and 0 uses both. Other values change nothing.
        if (settings == 2) {
            ApiProxy.unregisterConnectivityListeners(appContext, utils);
            appDetection.scheduleMitmScan(oldConfigDigests);
        } else if (settings == 3) {
            ApiProxy.registerConnectivityListeners(appContext, utils);
            appDetection.onConnectivityChanged();
        } else if (settings == 0) {
            ApiProxy.registerConnectivityListeners(appContext, utils);
            appDetection.scheduleMitmScan(oldConfigDigests);
        } else if (settings == 4) {
            ApiProxy.registerConnectivityListeners(appContext, utils);
            appDetection.onConnectivityChanged();
        }

    }

    /**
     *
     * Plants the external policy and device configuration if given.
     *
     * @param externalPolicyJson - external policy json, this might be null;
     * @param externalDeviceConfigurationJson - external device configuration json, this might be null;
     */
    private void plantExternalConfig(String externalPolicyJson, String externalDeviceConfigurationJson) {

        if (externalPolicyJson != null) {
            CoreLogger.info("Planting external policy");
            policyPlanter.setExternalPolicy(externalPolicyJson);
        }
        if (externalDeviceConfigurationJson != null) {
            CoreLogger.info("Planting external device configuration");
            deviceConfigPlanter.setExternalConfig(externalDeviceConfigurationJson);
        }
    }


    /**
     *
     * Starts the client: validates the API key, restarts components when already registered
     * (or handles an SDK upgrade), and requests the device configuration on first run.
     *
     *
     * @param listener - the callback that will be called with the result of the initialize
     */
    void initialize(SBMAuthorizationCallback listener) {

        CoreLogger.info("initialize starts");
        //allow requesting a new authorization event
        authorizationSent = false;

        //we need to change listener to avoid previous initialization listener if exist
        // to fire the result;
        if (listener != null) {
            // A null listener keeps the previously registered callback. A non-null one replaces
            // it, so results from an earlier initialize go only to the new listener.
            authorizationCallback = listener;
        }

        try {
            // When authorization is not allowed, a failure is reported and every service is
            // stopped before returning.
            if (!apiKeyValidator.isAuthorizationAllowed()) {
                fireAuthorizedEvent(new SBMEventResult(1, "API key is not valid"));
                stopAllServices();
                return;
            }

            registerListeners();
            startBackgroundService();

            // This branch runs only for an already registered client on the validator's first
            // attempt. Every other case, including a not-first attempt, falls through to an
            // immediate device configuration request.
            if (!isFirstRun() && apiKeyValidator.isFirstAttempt()) {
                CoreLogger.info("SBM was started and registered");
                registrationManager.initDetection();

                // When an upgrade is detected, settings are not reapplied and schedulers are not
                // restarted here. The upgrade path runs the device configuration immediately
                // instead.
                boolean isSdkUpgrade = checkSdkUpgrade();
                if (!isSdkUpgrade) {
                    CoreLogger.info("Restarting components");
                    DetectionSettings detectionSettings = preferences.getDetectionTypesConfig();

                    applyDeviceSettings(detectionSettings, null);
                    applyAppSettings(detectionSettings);
                    applyNetworkSettings(detectionSettings, null);

                    policyManager.start();
                    syncScheduler.start();
                    dexDetection.scheduleClearJobs();
                }
                deviceConfigManager.scheduleDaily(false);
                registerMalwareListener();
                fireAuthorizedEvent(new SBMEventResult(0, null));

                //if the sdk is planted than we shouldn't wait for a scheduler execution
                boolean isSdkPlanted = policyPlanter.getExternalPolicy() != null || deviceConfigPlanter.getExternalConfig() != null;
                if (isSdkPlanted) {
                    CoreLogger.info("Using external policy or device configuration while initializing");
                    deviceConfigManager.runDeviceConfigurationNow();
                }
                //launching keep alive if needed
                keepAliveManager.scheduleIfNeeded();
            } else {
                CoreLogger.info("on first run");
                deviceConfigManager.runDeviceConfigurationNow();
            }
        }
        catch (Exception e) {
            CoreLogger.errorWithCause("Failed to init sdk", e);
            fireAuthorizedEvent(new SBMEventResult(1, "Failed to init sdk"));
        }

    }

    /**
     *
     * Set the level of device detection.
     *
     * @param settings the setting
     */
    void setDeviceDetectionSettings(int settings) {
        CoreLogger.info("setDeviceDetectionSettings: " + settings);

        // The value is stored even when the client is not ready. It is applied immediately only
        // when ready.
        preferences.setDeviceDetectionSettings(settings);
        if (isReady()) {
            applyDeviceDetection(settings, preferences.getDetectionTypesConfig(), null);
        } else {
            CoreLogger.warning("SBMClient is not ready yet. Please call initialize method");
        }
    }

    /**
     *
     * This utility method is used when registration failed to
     * clean settings and to report a failure
     * @param registrationResult the cause for registration failure
     */
    private void handleRegistrationFailure(RegistrationResult registrationResult) {

        appManager.unregisterReceivers();
        fireAuthorizedEvent(new SBMEventResult(1, registrationResult.getMessage()));

    }

    /**
     *
     * Start app malware scan.
     * The result will be returned in the callback.
     *
     * @param timeout - timeout value (in units of timeUnit) of how much time to wait for all scans to finish
     * @param timeUnit - the time unit type of timeout
     * @param callback ,the callback that will be called when all the scans are done
     * @param appIds app ids to be scanned
     * @see SBMScanCallback
     */
    void scan(SBMScanCallback callback, int timeout, TimeUnit timeUnit, int... appIds) {
        // Readiness is passed on, so the scanner decides how to handle calls made before
        // initialization. The keep-alive check runs after the scan has been started.
        scanController.scan(appContext, callback, timeout, timeUnit, isReady(), appIds);
        keepAliveManager.scheduleIfNeeded();
    }


    /**
     *
     * Start file scan for single file, the callback supposed to return the scan result,
     *
     * @param callback the callback that will calling when the scan is done
     * @param filepath the full path to the file to be scanned
     */
    void scanFile(SBMFileScanCallback callback, String filepath) {
        fileScanController.scanFile(appContext, callback, isReady(), filepath);
        keepAliveManager.scheduleIfNeeded();
    }

    private ArrayList<BasicThreatModel> filterThreats(ArrayList<BasicThreatModel> threatList) {

        ArrayList<BasicThreatModel> normalUseThreats = new ArrayList<>();
        ArrayList<BasicThreatModel> threatsToRemove = new ArrayList<>();

        DetectionSettings detectionSettings = preferences.getDetectionTypesConfig();
        boolean isAppsEnabled = detectionSettings.isAppsEnabled();
        boolean isNetworkEnabled = detectionSettings.isNetworkEnabled();
        boolean isDeviceEnabled = detectionSettings.isDeviceEnabled();
        boolean isRootEnabled = detectionSettings.isRootEnabled();

        // With every detection type enabled, the list passed in is returned as is, and nothing is
        // scheduled for removal.
        if (isAppsEnabled && isNetworkEnabled && isDeviceEnabled && isRootEnabled) {
            return threatList;
        }

        // The task holds a reference to threatsToRemove. The list is filled by the loop before the
        // task is executed, so the task sees every filtered threat.
        ThreatReportTask threatReportTask = new ThreatReportTask(threatsToRemove, mitigationManager, preferences);

        // The checks run in a fixed order: app, MiTM, root, device. Each threat is removed by the
        // first check that matches, and at most once.
        for (BasicThreatModel basicModel : threatList) {
            ThreatType threatType = basicModel.getThreatType();
            // We shouldn't show application threats if app detection is disabled
            if (isApplicationThreatIgnored(isAppsEnabled, threatType)) {
                threatsToRemove.add(basicModel);
                continue;
            }

            // We shouldn't show MiTM threats if network detection is disabled
            if (isMitmThreat(isNetworkEnabled, basicModel, threatType)) {
                threatsToRemove.add(basicModel);
                continue;
            }

            // A filtered root property also asks the report task to mark a normal state, besides
            // removing the threat.
            if (flagRootProperty(isRootEnabled, basicModel, threatType, threatReportTask)) {
                threatsToRemove.add(basicModel);
                continue;
            }

            // We shouldn't show threats if device detection is disabled
            if (isUnexpectedProperty(isDeviceEnabled, basicModel, threatType)) {
                threatsToRemove.add(basicModel);
                continue;
            }

            normalUseThreats.add(basicModel);
        }

        if (j.a.a.a.a.e(threatsToRemove)) {
            // removing filtered threats in a background task
            threatReportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        return normalUseThreats;
    }

    private boolean isUnexpectedProperty(boolean isDeviceEnabled, BasicThreatModel basicModel, ThreatType threatType) {
        // MiTM and root property keys are excluded here, so those threats follow only the network
        // and root flags. The cast assumes every PROPERTY threat is a PropertyInfo.
        return !isDeviceEnabled && threatType.equals(ThreatType.PROPERTY) &&
                !(utils.isMITMProperty(((PropertyInfo) basicModel).getKey()) || utils.isRoot(((PropertyInfo) basicModel).getKey()));
    }

    private boolean flagRootProperty(boolean isRootEnabled, BasicThreatModel basicModel, ThreatType threatType, ThreatReportTask threatReportTask) {
        boolean flaggedRootProperty;

        // We shouldn't show root threats if root detection is disabled
        flaggedRootProperty = !isRootEnabled && threatType.equals(ThreatType.PROPERTY) &&
                utils.isRoot(((PropertyInfo) basicModel).getKey());

        if (flaggedRootProperty) {
            threatReportTask.markNormalStateRequested();
        }

        return flaggedRootProperty;
    }

    private boolean isMitmThreat(boolean isNetworkEnabled, BasicThreatModel basicModel, ThreatType threatType) {
        return !isNetworkEnabled && threatType.equals(ThreatType.PROPERTY) &&
                utils.isMITMProperty(((PropertyInfo) basicModel).getKey());
    }

    private boolean isApplicationThreatIgnored(boolean isAppsEnabled, ThreatType threatType) {
        return !isAppsEnabled && threatType.equals(ThreatType.APPLICATION);
    }

    private void checkCorruptionVersion(String oldLibraryVersion) {
        int versionCode = utils.getVersionCodeFromVersionName(oldLibraryVersion);
        // A version code of -1 means the old version name gave no usable code, so no corruption
        // check is done.
        if (versionCode == -1) {
            return;
        }
        // Only versions whose code is below this threshold get their detection types validated.
        if (versionCode < 300603574) {
            CoreLogger.info("Start fix corruption detection data (sdk version is in the bug version range)");
            preferences.validateDetectionTypes();
        }
    }

    /**
     *
     * Fires the authorization event to the listener,
     * unless an event of the same type was already sent.
     *
     * @param sbmEventResult the result and associated content if error occurred;
     */
    private void fireAuthorizedEvent(SBMEventResult sbmEventResult) {
        // An event is suppressed only when one was already sent since the last initialize and it
        // has the same type as the last one, so repeated failures of one kind reach the callback
        // once. Success and failure still alternate, and initialize resets authorizationSent so
        // that it always gets a fresh result.
        if (lastAuthorizationResult != null && lastAuthorizationResult.getType() == sbmEventResult.getType() && authorizationSent) {
            return;
        }
        CoreLogger.info("fireAuthorizedEvent: " + sbmEventResult);
        // Type 0 is success. The initialized flag must be set before the callback below, because
        // isReady() is evaluated inside the call and the listener should see the new state.
        if (sbmEventResult.getType() == 0) {
            this.initialized = true;
        }
        this.authorizationSent = true;
        this.lastAuthorizationResult = sbmEventResult;
        if (authorizationCallback != null) {
            authorizationCallback.onAuthorizationCompleted(isReady(), sbmEventResult);
        }
    }

    private void fireStatusChangedEvent() {
        final String action = "com.gallarix.sdk.ACTION_STATUS_CHANGED";
        CoreLogger.info("fireStatusChangedEvent: " + action);

        Intent bcastIntent = new Intent(action);
        // The broadcast is limited to this application's package.
        bcastIntent.setPackage(appContext.getPackageName());
        appContext.sendBroadcast(bcastIntent);
    }


    /**
     *
     * This is method is used to set application detection settings
     *
     * @see SBMDetectionSettings
     *
     * @param detectionSettings the new settings
     */
    void setAppsDetectionSettings(int detectionSettings) {
        CoreLogger.info("setAppsDetectionSettings: " + detectionSettings);
        // The value is stored even when the client is not ready. It is applied immediately only
        // when ready.
        preferences.setAppsDetectionSettings(detectionSettings);
        if (isReady()) {
            applyAppDetection(detectionSettings, preferences.getDetectionTypesConfig());
        } else {
            CoreLogger.warning("SBMClient is not ready yet. Please call initialize method");
        }
    }

    /**
     * Applies the stored app detection setting with the given detection settings.
     *
     * @param detectionSettings - current detection settings
     */
    private void applyAppSettings(DetectionSettings detectionSettings) {
        applyAppDetection(getAppsDetectionSettings(), detectionSettings);
    }

    private void applyAppDetection(int settings, DetectionSettings detectionSettings) {

        boolean isAppsEnabled = detectionSettings.isAppsEnabled();

        if (isAppsEnabled) {
            // Apps are re-enabled
            preferences.setMaliciousAppsDataCleared(false);
        }

        // Setting 1 or disabled app detection stops both receivers and scheduled scans. Setting 2
        // keeps only scheduled scans, 3 only the receivers, and 0 both. Any other value leaves the
        // current state unchanged.
        if (settings == 1 || !isAppsEnabled) {

            appManager.unregisterReceivers();
            appManager.stopScheduler();

            // No need to do this multiple times in case detection type is not used lately
            if (!isAppsEnabled && !preferences.isMaliciousAppsDataCleared()) {
                mitigationManager.removeMalwareByType(ThreatType.APPLICATION);
                preferences.setMaliciousAppsDataCleared(true);
            }

            return;
        }

        if (settings == 2) {
            appManager.unregisterReceivers();
            appManager.scheduleScans();
        } else if (settings == 3) {
            registerAppReceiver();
            appManager.stopScheduler();
        } else if (settings == 0) {
            registerAppReceiver();
            appManager.scheduleScans();
        }

    }


    /**
     *
     * Applies the stored device detection setting with the given detection settings.
     *
     * @param detectionSettings - current detection settings
     * @param oldConfigDigests - the old configuration digests;
     */
    private void applyDeviceSettings(DetectionSettings detectionSettings, HashSet<String> oldConfigDigests) {
        applyDeviceDetection(getDeviceDetectionSettings(), detectionSettings, oldConfigDigests);
    }

    private void applyDeviceDetection(int settings, DetectionSettings detectionSettings, HashSet<String> oldConfigDigests) {

        boolean isDeviceEnabled = detectionSettings.isDeviceEnabled();
        boolean isRootEnabled = detectionSettings.isRootEnabled();

        // A disabled type is stopped whatever the setting value is. Its stored threats are removed
        // once, guarded by the cleared flags, which are reset whenever the type is enabled again.
        if (isDeviceEnabled) {
            preferences.setMaliciousDeviceSettingsDataCleared(false);
        } else {
            networkDetection.stop();

            if (!preferences.isMaliciousDeviceSettingsDataCleared()) {
                // Remove the other property threats once
                mitigationManager.removeOtherPropertyThreats();
                preferences.setMaliciousDeviceSettingsDataCleared(true);
            }
        }

        if (isRootEnabled) {
            preferences.setRootingDataCleared(false);
        } else {
            deviceDetection.cancelRootDetection();

            if (!preferences.isRootingDataCleared()) {
                // Remove root threat if storage was not cleared
                mitigationManager.removeRootThreats();
                // Reset state of rooting to Normal
                preferences.setRootDetectionState(RootDetectionState.Normal.name());
                preferences.setRootingDataCleared(true);
            }
        }

        // Setting 1 stops both device reporting and root detection even when they are enabled. Any
        // other value schedules each type that detection settings enable.
        if (settings == 1) {
            networkDetection.stop();
            deviceDetection.cancelRootDetection();
        } else {
            if (isDeviceEnabled) {
                networkDetection.scheduleReporting(oldConfigDigests);
            }

            if (isRootEnabled) {
                deviceDetection.scheduleRootDetection(oldConfigDigests);
            }
        }
    }

    /**
     *
     * Returns the singleton instance of the class, creating it if needed.
     *
     * @param context - the context from the application that called api;
     * @param apiKey - the API key;
     * @param loggerCallback - the callback that receives the log messages;
     * @param debug
     * @param externalPolicyJson
     * @param externalDeviceConfigurationJson
     *
     * @return SecurityClient instance
     */
    static SecurityClient getInstance(Context context, String apiKey, SBMLoggerCallback loggerCallback, boolean debug, String externalPolicyJson, String externalDeviceConfigurationJson) {

        // Double-checked locking on a volatile field. Only the first successful call uses its
        // arguments; later calls return that instance and ignore theirs. If the constructor
        // throws, INSTANCE stays null and the next call tries again.
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new SecurityClient(context, apiKey, loggerCallback, debug, externalPolicyJson, externalDeviceConfigurationJson);
                }
            }
        }
        return INSTANCE;
    }

    /**
     *
     * Sets whether the foreground service is running.
     *
     * @param isRunning
     */
    void setForegroundServiceRunning(boolean isRunning) {
        foregroundServiceUtils.setForegroundServiceRunning(isRunning);

    }

    /**
     *
     * This method will add clipboard protection to the all the views in the given dialog
     */
    int addClipboardProtection(Dialog dialog) {

        // Return codes: 4 means not ready, 3 means disabled by policy, 0 means protected, and 1
        // means protection threw an exception.
        if (!isReady()) {
            CoreLogger.info("Not adding clipboard protection to dialog, SDK is not initialized yet");
            return 4;
        }

        if (!clipboardProtector.isClipboardProtectionEnabled()) {
            CoreLogger.info("Not adding clipboard protection to dialog, clipboard protection is disabled by policy");
            return 3;
        }

        CoreLogger.info("Adding clipboard protection to all views in dialog");
        try {
            clipboardProtector.protectDialog(dialog);
            return 0;
        } catch (Exception e) {
            CoreLogger.errorWithCause("Failed to add clipboard protection", e);
            return 1;
        }

    }

    private void setLogger(SBMLoggerCallback loggerCallback, boolean debug) {

        // Callback levels are 0 for info, 1 for warning and 2 for error. A null callback is passed
        // to CoreLogger as null.
        final ILoggerCallback sdkLoggerCallback = (loggerCallback == null) ? null : new ILoggerCallback() {

            @Override
            public void info(String message) {
                loggerCallback.onLog(0, message);
            }

            @Override
            public void warning(String message) {
                loggerCallback.onLog(1, message);
            }

            @Override
            public void error(String message) {
                loggerCallback.onLog(2, message);
            }
        };

        CoreLogger.configure(debug, sdkLoggerCallback);

    }

    /**
     *
     * Set the level of network detection.
     *
     * @param settings the setting
     */
    void setNetworksDetectionSettings(int settings) {
        CoreLogger.info("setNetworksDetectionSettings: " + settings);

        // The value is stored even when the client is not ready. It is applied immediately only
        // when ready.
        preferences.setNetworkDetectionSettings(settings);
        if (isReady()) {
            applyNetworkDetection(settings, preferences.getDetectionTypesConfig(), null);
        } else {
            CoreLogger.warning("SBMClient is not ready yet. Please call initialize method");
        }
    }
}
