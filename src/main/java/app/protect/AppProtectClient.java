/*
 * Implements the public protection interface as a process-wide singleton. The constructor builds
 * the dependency graph, fills the package-visible fields through injection, and stores the API key
 * and a device UUID. initialize then branches on the persisted first-run flag. On first run it
 * starts a device scan and completes only when a device-event callback reports a configuration;
 * later starts check for an SDK upgrade and mark the client initialized at once. The
 * detection-mode setters always persist the mode but apply it only after initialization. getRisks
 * drops threats whose detection type is disabled and deletes them on a background thread.
 */
package app.protect;

import static logging.LogCategory.SDK;

import android.content.Context;
import android.text.TextUtils;

import app.cache.ThreatFactorCache;
import app.conversion.Mapper;
import app.conversion.AppInfo;
import app.detection.DetectionTypesConfig;
import app.env.RootStatus;
import app.events.SecurityConfigStore;
import app.network2.NetworkChangeCallback;
import app.persistence.MitmDetector;
import app.protection.ProtectionManager;
import app.reporting.ThreatManager;
import app.util.CollectionUtils;
import app.wiring.DelegatingComponent;
import app.wiring.WorkerComponent;
import app.wiring.WorkerComponentFactory;

import applist.AbstractAppListCollector;

import applist2.AppListJobScheduler;

import device.DeviceEventListener;
import device.DeviceInfoProvider;

import com.gallarix.X.Initializer;
import com.gallarix.X.LinkScanningManager;
import com.gallarix.X.SetupManager;

import com.gallarix.core.daily_tasks.DailyTasksScheduler;

import com.gallarix.sdk.common.prefs.SdkPreferences;

import retry.RetryScheduler;

import coremodule.ContextModule;
import coremodule.CoreComponents;

import policy.PolicySyncer;

import app.model.PropertyDetection;
import app.model.Threat;

import component.AppComponent;
import component.ComponentBuilder;

import jobs.JobCanceller;

import logging.LogDispatcher;

import dagger.Lazy;

import cleaning.MalwareCleaner;

import logging.Logger;

import api.AppProtectEvent;
import api.InitCallback;
import com.gallarix.sdk.callbacks.AppProtectBroadcastDispatcher;
import api.ScanRequest;

import eventlog.EventReporter;

import app.risks.ScanEntry;

import rootdetection.RootStateStore;

import telemetry.Telemetry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import yd.ArtifactType;

/**
 * Implements DeviceEventListener so registerListeners can add it to the device event source;
 * onDeviceConfigurationReceived and onDeviceEvent decide the first-run authorization outcome.
 */
public final class AppProtectClient implements AppProtect, DeviceEventListener {

    /**
     * Built from the app component in the constructor, used once to inject this instance, and
     * exposed through getEngineConfig.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final WorkerComponent engineConfig;

    private final Context appContext;
    // Inject
    SdkPreferences prefs;
    /**
     * Lazy, so the job canceller is resolved only when cancelJobs first calls get().
     */
    Lazy<JobCanceller> taskQueue;
    /**
     * Receives runUpgradeSteps as a callback that takes the version to upgrade from.
     */
    RetryScheduler retryScheduler;
    Mapper sessionManager;

    /**
     * Set to true only at the end of markInitialized; every isInitialized check reads it, so mode
     * changes and policy sync stay inert until then.
     */
    private final AtomicBoolean startedFlag = new AtomicBoolean(false);
    /**
     * Volatile so a client published by create on one thread is visible to getInstance on another;
     * each successful create replaces the previous instance.
     */
    private static volatile AppProtectClient instance;
    /**
     * Stored only on the first-run path of initialize, and kept until fireAuthorizationCallback
     * delivers one result and clears it.
     */
    private volatile InitCallback authCallback;

    /**
     * The order here matters: the graph must be installed and injected before prefs, reporter,
     * setupManager or libraryInfo are touched, because those fields are null until inject runs.
     */
    private AppProtectClient(Context context, String apiKey) {
        // Keeps the application context so the long-lived singleton does not hold on to an
        // activity.
        this.appContext = context.getApplicationContext();

        // Throws before any component is built, so a rejected key makes create fail and leaves the
        // earlier static instance unchanged.
        if (TextUtils.isEmpty(apiKey)) {
            throw new IllegalArgumentException("apiKey is empty");
        }

        AppComponent appComponent = ComponentBuilder.builder()
                .module(new DelegatingComponent(this))
                .contextModule(new ContextModule(appContext))
                .build();

        CoreComponents.install(appComponent);

        engineConfig = WorkerComponentFactory.builder()
                .component(appComponent)
                .build();

        // Fills the injected fields; every statement after this one depends on them.
        engineConfig.inject(this);

        // Registers the event reporter with the log dispatcher, making it the first use of an
        // injected field.
        initReporter();

        Logger.info(SDK, "init starts: " + libraryInfo.describe());
        setupManager.start();
        // The key is written on every construction, overwriting any stored one.
        prefs.putString(SdkPreferences.StringKey.API_KEY, apiKey);
        // Generates a UUID only when none is stored, so the value survives later launches.
        ensureDeviceUuid();
    }

    /**
     * Always builds a new client; if the constructor throws, the static instance is not
     * reassigned.
     */
    public static AppProtectClient create(Context context, String apiKey) {
        instance = new AppProtectClient(context, apiKey);
        return instance;
    }

    /**
     * Returns null until create has succeeded; AppProtect.getInstance turns that null into an
     * IllegalStateException.
     */
    public static AppProtectClient currentInstance() {
        return instance;
    }

    private void initReporter() {
        LogDispatcher.addListeners(reporter);
    }

    /**
     * Delivers the outcome at most once to the stored callback, then clears it, while the
     * broadcast goes out on every call. A failure with a null message does nothing at all: no
     * callback and no broadcast.
     */
    private void fireAuthorizationCallback(boolean success, String errorMessage) {
        Logger.info(SDK, "fireAuthorizationCallback: " + success);
        if (success) {
            if (authCallback != null) {
                authCallback.onResult(true, null);
                // Clearing it means any later success or failure reaches only the broadcast.
                authCallback = null;
            }
            authNotifier.broadcastAuthorizationSuccess();
        } else if (errorMessage != null) {
            if (authCallback != null) {
                authCallback.onResult(false, errorMessage);
                authCallback = null;
            }
            authNotifier.broadcastAuthorizationFailure(errorMessage);
        }
    }

    /**
     * Each tag goes to the same lazily resolved canceller; an empty array cancels nothing.
     */
    private void cancelJobs(String... jobTags) {
        for (String tag : jobTags) {
            taskQueue.get().cancel(tag);
        }
    }

    /**
     * The thresholds are cumulative, not exclusive ranges. From version 0 every block runs. From 5
     * only the two migrator cleanups run. From 9 or higher nothing runs. Any new step needs a
     * threshold above the previous ones.
     */
    private void runUpgradeSteps(int fromVersion) {

        if (fromVersion < 1) {
            cancelJobs(
                    "CONNECTIVITY_JOB",
                    "CONNECTIVITY_CHANGE_JOB",
                    "DEVICE_PROPERTIES_JOB",
                    "ROOT_DETECTION_JOB",
                    "POLICY_DOWNLOAD_JOB",
                    "FAST_ANALYSIS_JOB",
                    "APP_LIST_PROCESSOR_JOB",
                    "EVENT_MSG_QUEUE_JOB",
                    "ODD_DOWNLOAD_JOB",
                    "DEVICE_MSG_QUEUE_JOB",
                    "RETRY_MSG_QUEUE_JOB"
            );
        }

        if (fromVersion < 2) {
            cancelJobs(
                    "DEVICE_CONFIGURATION_JOB",
                    "DATA_CLEAR_JOB",
                    "SDK_KEEP_ALIVE_JOB",
                    "LOAD_DEX_JOB",
                    "SCHEDULE_JOB_JOB"
            );
        }

        if (fromVersion < 8) {
            migrator.cleanupScanFiles();
        }

        if (fromVersion < 9) {
            migrator.cleanupMigrationFiles();
        }

    }

    /**
     * A compareVersion result of -1 ends the method early. Any other result below the threshold
     * clears the stored detection types; results at or above it leave them untouched. For example,
     * a result of 0 clears them.
     */
    private void fixCorruptionData(String lastSDKVersion) {
        int compare = libraryInfo.compareVersion(lastSDKVersion);
        if (compare == -1) {
            return;
        }
        if (compare < 300603574) {
            Logger.info(SDK, "Start fix corruption detection data (sdk version is in the bug version range)");
            prefs.clearCorruptedDetectionTypes();
        }
    }

    /**
     * Uses the library info's own first-run check, not the FIRST_RUN preference. When it is true
     * the scan runs on a new thread so initialize returns without waiting; otherwise startScan
     * runs on the caller's thread.
     */
    private void runFirstScan() {
        // the scan is started off the calling thread when required
        if (libraryInfo.isFirstRun()) {
            new Thread(this::startDeviceScan).start();
        } else {
            deviceScanner.startScan();
        }
    }

    private void startDeviceScan() {
        deviceScanner.startScan();
    }

    /**
     * Tag passed to scheduleOneTimeJob when Wi-Fi connects.
     */
    private static final String wifiScanTag = "a";

    /**
     * Reads the persisted flag that only onFirstDeviceConfiguration clears; until that happens,
     * every initialize call takes the first-run path.
     */
    private boolean isFirstRun() {
        return prefs.getBoolean(SecurityConfigStore.BooleanConfigKey.FIRST_RUN);
    }

    private boolean isInitialized() {
        return startedFlag.get();
    }

    /**
     * Marks the client initialized before applying the features. It then clears FIRST_RUN and
     * stores the current version, so checkSdkUpgrade finds no upgrade on the next start.
     */
    private void onFirstDeviceConfiguration(Set<String> availableFeatures) {
        Logger.info(SDK, "got device configuration for the first time");
        markInitialized();
        applyConfiguration(availableFeatures);
        prefs.putBoolean(SecurityConfigStore.BooleanConfigKey.FIRST_RUN, false);
        prefs.putString(SdkPreferences.StringKey.LIBRARY_VERSION, libraryInfo.getVersion());
    }

    /**
     * Shared by the first configuration and by later configurations that report a change.
     */
    private void applyConfiguration(Set<String> availableFeatures) {
        deviceScanner.configure(availableFeatures);
        dailyTasks.schedule(availableFeatures);
    }

    public WorkerComponent getEngineConfig() {
        return engineConfig;
    }

    /**
     * Not part of the interface; markInitialized relies on it to decide whether to register the
     * network callback.
     */
    public DetectionMode getNetworkDetectionMode() {
        return prefs.getDetectionSetting(SdkPreferences.IntKey.NETWORK_DETECTION_SETTINGS);
    }

    @Override
    public boolean isFirstScanCompleted() {
        return prefs.getBoolean(SecurityConfigStore.BooleanConfigKey.FIRST_SCAN_COMPLETED);
    }

    // Injected in package

    AppInfo libraryInfo;
    /**
     * Package-visible fields, assigned by the static setters in AppProtectWiring during injection.
     */
    Scheduler scheduler;
    DeviceInfoProvider eventDispatcher;
    SetupManager setupManager;
    LinkScanningManager deviceScanner;
    AppProtectBroadcastDispatcher authNotifier;
    AbstractAppListCollector migrator;
    AppListJobScheduler appMonitor;
    MitmDetector scheduledScanner;
    ThreatFactorCache threatFactorCache;
    /**
     * Same type as rootingCleaner but injected separately; this client only sends it status
     * updates.
     */
    RootStateStore eventSender;
    Initializer initializer;
    DailyTasksScheduler dailyTasks;
    PolicySyncer policySync;
    NetworkChangeCallback backgroundTasks;
    RootStateStore rootingCleaner;
    MalwareCleaner malwareCleaner;
    ThreatManager threatRepository;
    ProtectionManager securityChecker;
    EventReporter reporter;
    Telemetry telemetry;

    /**
     * The mode is persisted even before initialization, so markInitialized and later calls see it.
     * The live change is applied only once initialized, and then with an empty feature set.
     */
    @Override
    public void setDeviceDetectionMode(DetectionMode mode) {
        Logger.info(SDK, "setDeviceDetectionSettings: " + mode);
        prefs.setDetectionSetting(SdkPreferences.IntKey.DEVICE_DETECTION_SETTINGS, mode);

        if (isInitialized()) {
            applyDeviceDetectionSettings(mode, prefs.getDetectionTypes(), new HashSet<>());
        } else {
            Logger.warn(SDK, "SBMClient is not ready yet. Please call initialize method");
        }
    }

    /**
     * Runs in three phases: cleanup keyed by isPropertiesEnabled, cleanup keyed by
     * isNetworkEnabled, then the mode itself. clearData runs on every call while a type is
     * disabled. The repository removal runs only once, guarded by a data-cleared flag that
     * enabling the type resets. Example: disabling properties twice removes property threats on
     * the first call only.
     */
    private void applyDeviceDetectionSettings(DetectionMode mode, DetectionTypesConfig types, Set<String> availableFeatures) {

        // clean data if needed
        boolean deviceSettingDetectionEnable = types.isPropertiesEnabled();
        boolean isNetworkEnable = types.isNetworkEnabled();
        if (!deviceSettingDetectionEnable) {
            malwareCleaner.clearData();
            if (!prefs.getBoolean(SdkPreferences.BooleanKey.MALICIOUS_DEVICE_SETTINGS_DATA_CLEARED)) {
                threatRepository.removeAllPropertyThreats();
                prefs.putBoolean(SdkPreferences.BooleanKey.MALICIOUS_DEVICE_SETTINGS_DATA_CLEARED, true);
            }
        } else {
            prefs.putBoolean(SdkPreferences.BooleanKey.MALICIOUS_DEVICE_SETTINGS_DATA_CLEARED, false);
        }

        if (!isNetworkEnable) {
            rootingCleaner.clearData();

            if (!prefs.getBoolean(SdkPreferences.BooleanKey.ROOTING_DATA_CLEARED)) {
                threatRepository.removeStalePropertyThreats();
                eventSender.updateStatus(RootStatus.Normal);
                prefs.putBoolean(SdkPreferences.BooleanKey.ROOTING_DATA_CLEARED, true);
            }
        } else {
            prefs.putBoolean(SdkPreferences.BooleanKey.ROOTING_DATA_CLEARED, false);
        }

        // apply detection mode
        if (mode == DetectionMode.BACKGROUND_OFF) {
            malwareCleaner.clearData();
            rootingCleaner.clearData();
        } else {
            // apply property settings
            if (deviceSettingDetectionEnable) { // if detection is enable
                malwareCleaner.applySettings(availableFeatures);
            }

            // apply rooting settings
            if (isNetworkEnable) { // if detection is enable
                rootingCleaner.applySettings(availableFeatures);
            }
        }
    }

    /**
     * Same persist-then-apply-if-initialized pattern as setDeviceDetectionMode.
     */
    @Override
    public void setAppsDetectionMode(DetectionMode mode) {
        Logger.info(SDK, "setAppsDetectionSettings: " + mode);
        prefs.setDetectionSetting(SdkPreferences.IntKey.APPS_DETECTION_SETTINGS, mode);

        if (isInitialized()) {
            applyAppsDetectionSettings(mode, prefs.getDetectionTypes(), new HashSet<>());

        } else {
            Logger.warn(SDK, "SBMClient is not ready yet. Please call initialize method");
        }
    }

    /**
     * With apps enabled, SCHEDULED runs periodic jobs without receivers, EVENTS uses receivers
     * without jobs, and ALL uses both. BACKGROUND_NO_SCANS matches no branch and leaves receivers
     * and jobs as they were. OFF, or apps disabled, stops both. Disabled apps also remove
     * application threats once, until the type is enabled again.
     */
    private void applyAppsDetectionSettings(DetectionMode mode, DetectionTypesConfig detectionTypesConfig, Set<String> availableFeatures) {
        boolean isAppsEnabled = detectionTypesConfig.isAppsEnabled();

        if (isAppsEnabled) {
            prefs.putBoolean(SdkPreferences.BooleanKey.MALICIOUS_APPS_DATA_CLEARED, false);
        }

        if ((mode != DetectionMode.BACKGROUND_OFF) && isAppsEnabled) {
            if (mode == DetectionMode.BACKGROUND_SCHEDULED) {
                appMonitor.unregisterAppReceivers();
                appMonitor.schedulePeriodicJob(availableFeatures);
            } else if (mode == DetectionMode.BACKGROUND_EVENTS) {
                appMonitor.registerAppReceiver();
                appMonitor.cancelJobs();
            } else if (mode == DetectionMode.BACKGROUND_ALL) {
                appMonitor.registerAppReceiver();
                appMonitor.schedulePeriodicJob(availableFeatures);
            }

        } else {
            appMonitor.unregisterAppReceivers();
            appMonitor.cancelJobs();

            if (!isAppsEnabled) {
                if (!prefs.getBoolean(SdkPreferences.BooleanKey.MALICIOUS_APPS_DATA_CLEARED)) {
                    threatRepository.removeThreatsOfType(ArtifactType.APPLICATION);
                    prefs.putBoolean(SdkPreferences.BooleanKey.MALICIOUS_APPS_DATA_CLEARED, true);
                }
            }
        }
    }

    /**
     * Gates on isRootEnabled from the detection types. SCHEDULED unregisters the callback and
     * invalidates the scheduled scanner under its mode name. EVENTS only registers, ALL registers
     * and invalidates, and NO_SCANS only unregisters. When disabled, replacePropertyThreats runs
     * once until the type is enabled again.
     */
    private void applyNetworkDetectionSettings(DetectionMode mode, DetectionTypesConfig detectionTypes, Set<String> availableFeatures) {
        boolean networkDetectionEnabled = detectionTypes.isRootEnabled();
        if (networkDetectionEnabled) {
            prefs.putBoolean(SdkPreferences.BooleanKey.MALICIOUS_NETWORK_DATA_CLEARED, false);
        }
        if ((mode != DetectionMode.BACKGROUND_OFF) && networkDetectionEnabled) {
            if (mode == DetectionMode.BACKGROUND_SCHEDULED) {
                backgroundTasks.unregister();
                scheduledScanner.invalidate("BACKGROUND_SCHEDULED", availableFeatures);
            } else if (mode == DetectionMode.BACKGROUND_EVENTS) {
                backgroundTasks.register();
            } else if (mode == DetectionMode.BACKGROUND_ALL) {
                backgroundTasks.register();
                scheduledScanner.invalidate("BACKGROUND_ALL", availableFeatures);
            } else if (mode == DetectionMode.BACKGROUND_NO_SCANS) {
                backgroundTasks.unregister();
            }

        } else {
            backgroundTasks.unregister();

            if (!networkDetectionEnabled) {
                if (!prefs.getBoolean(SdkPreferences.BooleanKey.MALICIOUS_NETWORK_DATA_CLEARED)) {
                    threatRepository.replacePropertyThreats();
                    prefs.putBoolean(SdkPreferences.BooleanKey.MALICIOUS_NETWORK_DATA_CLEARED, true);
                }
            }
        }
    }

    @Override
    public DetectionMode getAppsDetectionMode() {
        return prefs.getDetectionSetting(SdkPreferences.IntKey.APPS_DETECTION_SETTINGS);
    }

    @Override
    public String getLibraryVersion() {
        return libraryInfo.getVersion();
    }

    /**
     * May trigger a policy sync first, then returns a new list of valid threats that survive
     * filterThreats and have a non-null detail. Threats without detail are only left out of the
     * result; they are not deleted here.
     */
    @Override
    public List<ScanEntry> getRisks() {
        refreshIfReady();
        List<ScanEntry> risks = new ArrayList<>();
        ArrayList<Threat> validThreats = threatRepository.getValidThreats(true);
        ArrayList<Threat> threats = filterThreats(validThreats);
        for (Threat threat : threats) {
            if (threat.getDetail() != null) {
                risks.add(new ScanEntry(threat));
            }
        }

        Logger.info(SDK, "Get risks: " + risks);
        return risks;
    }

    @Override
    public void reportEvent(AppProtectEvent event) {
        reporter.reportEvent(event);
    }

    /**
     * The scheduler gets the current initialized state and decides how to handle a request made
     * before initialization; the policy sync afterwards happens only once initialized.
     */
    @Override
    public void scheduleScan(ScanRequest scanRequest, int timeout, TimeUnit unit, ScanType... scanTypes) {
        scheduler.scheduleScan(scanRequest, timeout, unit, isInitialized(), scanTypes);

        maybeSyncPolicy(isInitialized());
    }

    /**
     * Called by getRisks; it does nothing before initialization completes.
     */
    private void refreshIfReady() {
        maybeSyncPolicy(isInitialized());
    }

    /**
     * There are three outcomes. If already initialized, success is reported at once. On first run
     * the callback is stored and answered later by fireAuthorizationCallback from a device event.
     * Any other start checks for an upgrade, marks the client initialized and reports success
     * synchronously. An exception from any step reports failure with the exception text. The
     * callback may be null.
     */
    @Override
    public void initialize(InitCallback callback) {
        if (isInitialized()) {
            Logger.info(SDK, "App protect is already initialized");
            if (callback != null) {
                callback.onResult(true, null);
            }
            return;
        }

        Logger.info(SDK, "initialize starts");
        try {
            // Registered before the first-run scan starts, so onDeviceConfigurationReceived can
            // complete the first run.
            registerListeners();
            if (isFirstRun()) {
                Logger.info(SDK, "on first run");
                this.authCallback = callback;
                runFirstScan();
            } else { // upgrade or normal start
                Logger.info(SDK, "SBM was started and registered");
                if (checkSdkUpgrade()) {
                    Logger.info(SDK, "upgradeFlow");
                    // The upgrade steps go to the retry scheduler instead of running inline, so
                    // initialization does not wait for them.
                    scheduleUpgrade();
                }
                markInitialized();
                if (callback != null) {
                    callback.onResult(true, null);
                }
            }
        } catch (Exception e) {
            String errorMessage = "Failed to initialize App Protect, " + e;
            Logger.error(SDK, errorMessage);
            if (callback != null) {
                callback.onResult(false, errorMessage);
            }
        }
    }

    @Override
    public void setNetworkDetectionMode(DetectionMode mode) {
        Logger.info(SDK, "setNetworksDetectionSettings: " + mode);
        prefs.setDetectionSetting(SdkPreferences.IntKey.NETWORK_DETECTION_SETTINGS, mode);

        if (isInitialized()) {
            applyNetworkDetectionSettings(mode, prefs.getDetectionTypes(), new HashSet<>());
        } else {
            Logger.warn(SDK, "SBMClient is not ready yet. Please call initialize method");
        }
    }

    private void maybeSyncPolicy(boolean isInitialized) {
        if (isInitialized) {
            policySync.sync();
        }
    }

    private void scheduleUpgrade() {
        retryScheduler.schedule(this::runUpgradeSteps);
    }

    /**
     * Any difference between the stored and current version strings counts as an upgrade,
     * including a missing stored value or a downgrade. The stored version is overwritten here,
     * before the asynchronous cache migration finishes.
     */
    private boolean checkSdkUpgrade() {
        final String previousVer = prefs.getString(SdkPreferences.StringKey.LIBRARY_VERSION);
        final String currentVer = libraryInfo.getVersion();
        final boolean needUpgrade = !currentVer.equals(previousVer);

        if (needUpgrade) {
            Logger.info(SDK, String.format("SDK was upgraded from %s to %s", previousVer, currentVer));

            // Fix detection data written by earlier SDK versions
            fixCorruptionData(previousVer);
            prefs.putString(SdkPreferences.StringKey.LIBRARY_VERSION, currentVer);
            deviceScanner.onSdkUpgraded();

            // Cache migration runs on a named background thread, so initialize returns without
            // waiting for it.
            Thread tfThread = new Thread(this::migrateThreatFactors);
            tfThread.setName("SBM:worker-tf migration");
            tfThread.start();

        }

        return needUpgrade;
    }

    private void migrateThreatFactors() {
        threatFactorCache.invalidateOddCache();
        threatFactorCache.clearLegacyCache();
    }

    private void ensureDeviceUuid() {
        if (TextUtils.isEmpty(prefs.getString(SdkPreferences.StringKey.DEVICE_UUID))) {
            Logger.info(SDK, "generating new device UUID");
            prefs.putString(SdkPreferences.StringKey.DEVICE_UUID, UUID.randomUUID().toString());
        }
    }

    /**
     * Adds the listener only while uninitialized; initialize has already returned early in the
     * other case.
     */
    private void registerListeners() {
        if (!isInitialized()) {
            eventDispatcher.addListener(this);
            Logger.info(SDK, "added listeners");
        }

    }

    /**
     * Starts services and registers only the receivers the stored modes allow, and flips
     * startedFlag last, so isInitialized stays false while these calls run.
     */
    private void markInitialized() {
        initializer.start();
        securityChecker.protectApplication();
        registerAppReceiver();
        registerNetworkReceiver();
        startedFlag.set(true);
        Logger.info(SDK, "setting initialized");
    }

    /**
     * On first run, every configuration, changed or not, completes initialization and reports
     * success. After that, only a changed configuration is reapplied.
     */
    @Override
    public void onDeviceConfigurationReceived(boolean configurationChanged, Set<String> availableFeatures) {
        Logger.info(SDK, "onDeviceConfigurationReceived");
        if (isFirstRun()) {
            onFirstDeviceConfiguration(availableFeatures);
            fireAuthorizationCallback(true, null);
        } else if (configurationChanged) {
            applyConfiguration(availableFeatures);
        }
    }

    /**
     * DEVICE_CONFIGURATION_FAILED matters only during first run, where it unregisters app
     * receivers and reports failure. AUTHORIZATION_FAILED reports failure on every occurrence,
     * including after initialization.
     */
    @Override
    public void onDeviceEvent(DeviceInfoProvider.DeviceEvent event) {
        Logger.info(SDK, "Got event: " + event);
        switch (event) {
            case CONNECTED_TO_WIFI:
                onWifiConnected();
                break;

            case DEVICE_REMOVED:
                onDeviceRemoved();
                break;

            case DEVICE_CONFIGURATION_FAILED:
                if (isFirstRun()) {
                    appMonitor.unregisterAppReceivers();
                    fireAuthorizationCallback(false, "Failed to get device configuration");
                }
                break;
            case AUTHORIZATION_FAILED:
                fireAuthorizationCallback(false, "Invalid API key");
                break;
            default:
                break;
        }
    }

    /**
     * Stops services, removes the stored threats and sets the device-settings, network and rooting
     * cleared flags, so disabling those types later does not repeat the removals. The apps flag is
     * not touched. An exception is logged and the remaining steps are skipped.
     */
    private void onDeviceRemoved() {
        Logger.warn(SDK, "Device was removed and is no longer registered.");
        try {
            stopAllServices();

            threatRepository.removeAllPropertyThreats();
            prefs.putBoolean(SdkPreferences.BooleanKey.MALICIOUS_DEVICE_SETTINGS_DATA_CLEARED, true);

            threatRepository.removeStalePropertyThreats();
            prefs.putBoolean(SdkPreferences.BooleanKey.MALICIOUS_NETWORK_DATA_CLEARED, true);

            eventSender.updateStatus(RootStatus.Normal);
            prefs.putBoolean(SdkPreferences.BooleanKey.ROOTING_DATA_CLEARED, true);
            threatRepository.replacePropertyThreats();
        } catch (Exception e) {
            Logger.error(SDK, "Failed to stop all services", e);
        }
    }

    /**
     * All steps share one try, so an exception logs and skips the steps after it.
     */
    private void stopAllServices() {
        try {
            // Copied to a local before the null check.
            DeviceInfoProvider eventDispatcher = this.eventDispatcher;
            if (eventDispatcher != null) {
                eventDispatcher.removeListener(this);
            }
            backgroundTasks.unregister();
            appMonitor.unregisterAppReceivers();
            appMonitor.cancelJobs();
            malwareCleaner.clearData();
            rootingCleaner.clearData();
        } catch (Exception e) {
            Logger.error(SDK, "Failed to stop all services", e);
        }
    }

    /**
     * Only ALL and EVENTS register the app receiver at startup; periodic jobs are not scheduled
     * here.
     */
    private void registerAppReceiver() {
        DetectionMode detectionMode = getAppsDetectionMode();
        if (detectionMode == DetectionMode.BACKGROUND_ALL || detectionMode == DetectionMode.BACKGROUND_EVENTS) {
            appMonitor.registerAppReceiver();
        } else {
            Logger.info(SDK, "We will not registered app receiver since it is configured as :" + detectionMode);
        }
    }

    private void registerNetworkReceiver() {
        DetectionMode detectionMode = getNetworkDetectionMode();
        if (detectionMode == DetectionMode.BACKGROUND_ALL || detectionMode == DetectionMode.BACKGROUND_EVENTS) {
            backgroundTasks.register();
        } else {
            Logger.info(SDK, "We will not network changes since it is configured as :" + detectionMode);
        }
    }

    /**
     * Schedules a one-time app job whenever app detection is enabled and the apps mode is anything
     * but OFF, which includes SCHEDULED and NO_SCANS.
     */
    private void onWifiConnected() {
        final DetectionTypesConfig detection = prefs.getDetectionTypes();
        DetectionMode appsDetectionMode = getAppsDetectionMode();
        if (appsDetectionMode != DetectionMode.BACKGROUND_OFF && detection.isAppsEnabled()) {
            appMonitor.scheduleOneTimeJob(wifiScanTag);
        }

    }


    /**
     * Filter out threats whose detection type is disabled in the current detection types configuration.
     * The filtered out threats are deleted on a background thread.
     */
    private ArrayList<Threat> filterThreats(ArrayList<Threat> threats) {
        ArrayList<Threat> actualThreats = new ArrayList<>();
        ArrayList<Threat> threatsToRemove = new ArrayList<>();
        final DetectionTypesConfig lastDiscoveryType = prefs.getDetectionTypes();
        boolean appEnabled = lastDiscoveryType.isAppsEnabled();
        boolean rootEnabled = lastDiscoveryType.isRootEnabled();
        boolean propertyEnabled = lastDiscoveryType.isPropertiesEnabled();
        boolean networkEnabled = lastDiscoveryType.isNetworkEnabled();
        // Fast path: with every type enabled, the input list itself is returned and nothing is
        // deleted.
        boolean allEnable = appEnabled && rootEnabled && propertyEnabled && networkEnabled;
        if (allEnable) {
            return threats;
        }

        for (Threat threat : threats) {
            final ArtifactType threatType = threat.getArtifactType();
            // Computed once per threat because it both decides removal and, when true, resets the
            // root status to Normal.
            boolean propertyMonitored = isPropertyMonitored(networkEnabled, threat, threatType);
            boolean shouldRemove = false;


            // A threat is removed when any check hits. The checks are: an application with apps
            // disabled; an excluded property with root disabled; a monitored property with network
            // disabled; a property neither excluded nor monitored with properties disabled.
            // Example: with only network disabled, a monitored property is removed and the status
            // reset, while an unmonitored one stays.
            if (isApplicationExcluded(appEnabled, threatType) ||
                    isPropertyExcluded(rootEnabled, threat, threatType) ||
                    propertyMonitored ||
                    isPropertyUnmonitored(propertyEnabled, threat, threatType)) {
                shouldRemove = true;
            }


            if (shouldRemove) {
                threatsToRemove.add(threat);
                // Runs on the caller's thread, once for each removed monitored property.
                if (propertyMonitored) eventSender.updateStatus(RootStatus.Normal);
            } else {
                actualThreats.add(threat);
            }
        }

        // Deletion runs on a new thread so getRisks returns without waiting; the returned list
        // already leaves these threats out.
        if (CollectionUtils.isNotEmpty(threatsToRemove)) new Thread(() -> deleteThreats(threatsToRemove)).start();

        return actualThreats;
    }

    private void deleteThreats(ArrayList<Threat> threatsToRemove) {
        threatRepository.deleteThreats(threatsToRemove);
    }

    /**
     * The cast to PropertyDetection happens only after the type check confirms PROPERTY. Example:
     * with properties disabled, a name that is neither excluded nor monitored gives true, and an
     * excluded name gives false.
     */
    private boolean isPropertyUnmonitored(boolean propertyEnabled, Threat threat, ArtifactType threatType) {
        if (!propertyEnabled && threatType.equals(ArtifactType.PROPERTY)) {
            if (!(libraryInfo.isPropertyExcluded(((PropertyDetection) threat).getPropertyName()))) {
                return !libraryInfo.isPropertyMonitored(((PropertyDetection) threat).getPropertyName());
            }
        }
        return false;
    }

    /**
     * True only for a PROPERTY threat whose name libraryInfo reports as monitored while network
     * detection is off.
     */
    private boolean isPropertyMonitored(boolean networkEnabled, Threat threat, ArtifactType threatType) {
        return !networkEnabled &&
                threatType.equals(ArtifactType.PROPERTY) &&
                libraryInfo
                        .isPropertyMonitored(((PropertyDetection) threat).getPropertyName());
    }

    /**
     * True only for a PROPERTY threat whose name libraryInfo reports as excluded while root
     * detection is off.
     */
    private boolean isPropertyExcluded(boolean rootEnabled, Threat threat, ArtifactType threatType) {
        return !rootEnabled &&
                threatType.equals(ArtifactType.PROPERTY) &&
                libraryInfo
                        .isPropertyExcluded(((PropertyDetection) threat).getPropertyName());
    }

    private boolean isApplicationExcluded(boolean isAppsEnabled, ArtifactType threatType) {
        return !isAppsEnabled && threatType.equals(ArtifactType.APPLICATION);
    }





}
