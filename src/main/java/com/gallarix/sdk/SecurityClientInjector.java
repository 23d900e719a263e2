/*
 * Copies dependencies from javax.inject providers into the package-visible fields of a
 * SecurityClient. The constructor keeps one provider per field, and injectMembers resolves each
 * one with get() and hands the result to a matching public static setter that writes the field
 * directly. One field, lazyApiKeyHolder, receives the provider itself rather than a resolved
 * value, so its SdkLogger is only obtained when the client later calls get(). The setters write
 * fields that have package scope, so this class only compiles while it stays in the same package
 * as SecurityClient.
 */
package com.gallarix.sdk;

import com.gallarix.core.common.utils.ForegroundServiceUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.configuration.DeviceConfigurationManager;
import com.gallarix.core.retry.RetryMsgQueueJob;
import com.gallarix.core.retry.EventMsgQueueJob;
import com.gallarix.core.signature.MalwareManager;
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
import com.gallarix.core.server.LocalServerService;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.sdk.keepalive.KeepAliveScheduler;
import com.gallarix.sdk.malware.api.ThreatReporter;
import com.gallarix.sdk.protect.ScreenProtector;
import com.gallarix.sdk.server.api.DeviceConfigurationApiMethod;
import com.gallarix.sdk.server.api.PolicyApiMethod;
import com.gallarix.sdk.storage.AuthorizationState;
import com.gallarix.sdk.storage.SettingsStore;
import com.gallarix.sdk.threat.listener.ThreatEventCollector;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger members injector for {@link com.gallarix.sdk.SecurityClient}.
 */
public final class SecurityClientInjector implements MembersInjector<SecurityClient> {

    /**
     * Each provider field is named after the SecurityClient field it fills, not after the type it
     * supplies; for example, networkDetectionProvider supplies the DevicePropertiesReporter stored
     * in networkDetection.
     */
    private final Provider<Utils> utilsProvider;

    private final Provider<LocalFileScanner> fileScanControllerProvider;

    private final Provider<SettingsStore> preferencesProvider;

    private final Provider<EventMsgQueueJob> syncSchedulerProvider;

    private final Provider<DeviceConfigurationManager> deviceConfigManagerProvider;

    private final Provider<MalwareManager> mitigationManagerProvider;

    private final Provider<DevicePropertiesReporter> networkDetectionProvider;

    private final Provider<RootDetectionScheduler> deviceDetectionProvider;

    private final Provider<RetryMsgQueueJob> policyManagerProvider;

    private final Provider<AppScanner> appManagerProvider;

    private final Provider<OddDownloadScheduler> registrationManagerProvider;

    private final Provider<KeyProvider> sessionManagerProvider;

    private final Provider<LoadDexJobScheduler> analyticsTrackerProvider;

    private final Provider<ThreatEventCollector> threatListenerRegistryProvider;

    private final Provider<DetectionScanner> scanControllerProvider;

    private final Provider<MitmScheduler> appDetectionProvider;

    private final Provider<AppListJobScheduler> loggerProvider;

    private final Provider<LocalServerService> localServerProvider;

    private final Provider<ClearManager> dexDetectionProvider;

    private final Provider<ForegroundServiceUtils> foregroundServiceUtilsProvider;

    private final Provider<AuthorizationState> apiKeyValidatorProvider;

    /**
     * Kept and handed over unresolved, unlike every other provider here.
     */
    private final Provider<SdkLogger> lazyApiKeyHolderProvider;

    private final Provider<ThreatFactorsCache> localStorageProvider;

    private final Provider<DeviceConfigurationApiMethod> deviceConfigPlanterProvider;

    private final Provider<PolicyApiMethod> policyPlanterProvider;

    private final Provider<ScreenProtector> clipboardProtectorProvider;

    private final Provider<KeepAliveScheduler> keepAliveManagerProvider;

    private final Provider<ThreatReporter> malwareApiProvider;

    /**
     * All 28 parameters have distinct type arguments, so passing two of them in swapped positions
     * fails to compile. No argument is null-checked: a null provider is stored as is and only
     * raises a NullPointerException when injectMembers calls get() on it.
     */
    public SecurityClientInjector(
            Provider<Utils> utilsProvider,
            Provider<LocalFileScanner> fileScanControllerProvider,
            Provider<SettingsStore> preferencesProvider,
            Provider<EventMsgQueueJob> syncSchedulerProvider,
            Provider<DeviceConfigurationManager> deviceConfigManagerProvider,
            Provider<MalwareManager> mitigationManagerProvider,
            Provider<DevicePropertiesReporter> networkDetectionProvider,
            Provider<RootDetectionScheduler> deviceDetectionProvider,
            Provider<RetryMsgQueueJob> policyManagerProvider,
            Provider<AppScanner> appManagerProvider,
            Provider<OddDownloadScheduler> registrationManagerProvider,
            Provider<KeyProvider> sessionManagerProvider,
            Provider<LoadDexJobScheduler> analyticsTrackerProvider,
            Provider<ThreatEventCollector> threatListenerRegistryProvider,
            Provider<DetectionScanner> scanControllerProvider,
            Provider<MitmScheduler> appDetectionProvider,
            Provider<AppListJobScheduler> loggerProvider,
            Provider<LocalServerService> localServerProvider,
            Provider<ClearManager> dexDetectionProvider,
            Provider<ForegroundServiceUtils> foregroundServiceUtilsProvider,
            Provider<AuthorizationState> apiKeyValidatorProvider,
            Provider<SdkLogger> lazyApiKeyHolderProvider,
            Provider<ThreatFactorsCache> localStorageProvider,
            Provider<DeviceConfigurationApiMethod> deviceConfigPlanterProvider,
            Provider<PolicyApiMethod> policyPlanterProvider,
            Provider<ScreenProtector> clipboardProtectorProvider,
            Provider<KeepAliveScheduler> keepAliveManagerProvider,
            Provider<ThreatReporter> malwareApiProvider) {
        this.utilsProvider = utilsProvider;
        this.fileScanControllerProvider = fileScanControllerProvider;
        this.preferencesProvider = preferencesProvider;
        this.syncSchedulerProvider = syncSchedulerProvider;
        this.deviceConfigManagerProvider = deviceConfigManagerProvider;
        this.mitigationManagerProvider = mitigationManagerProvider;
        this.networkDetectionProvider = networkDetectionProvider;
        this.deviceDetectionProvider = deviceDetectionProvider;
        this.policyManagerProvider = policyManagerProvider;
        this.appManagerProvider = appManagerProvider;
        this.registrationManagerProvider = registrationManagerProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.threatListenerRegistryProvider = threatListenerRegistryProvider;
        this.scanControllerProvider = scanControllerProvider;
        this.appDetectionProvider = appDetectionProvider;
        this.loggerProvider = loggerProvider;
        this.localServerProvider = localServerProvider;
        this.dexDetectionProvider = dexDetectionProvider;
        this.foregroundServiceUtilsProvider = foregroundServiceUtilsProvider;
        this.apiKeyValidatorProvider = apiKeyValidatorProvider;
        this.lazyApiKeyHolderProvider = lazyApiKeyHolderProvider;
        this.localStorageProvider = localStorageProvider;
        this.deviceConfigPlanterProvider = deviceConfigPlanterProvider;
        this.policyPlanterProvider = policyPlanterProvider;
        this.clipboardProtectorProvider = clipboardProtectorProvider;
        this.keepAliveManagerProvider = keepAliveManagerProvider;
        this.malwareApiProvider = malwareApiProvider;
    }

    /**
     * Resolves 27 providers in the listed order and passes the last one through unresolved. If a
     * get() throws, the fields set before it keep their values and the later fields stay unset. A
     * null target fails on the first setter.
     */
    @Override
    public void injectMembers(SecurityClient instance) {
        setUtils(instance, utilsProvider.get());
        setFileScanController(instance, fileScanControllerProvider.get());
        setPreferences(instance, preferencesProvider.get());
        setSyncScheduler(instance, syncSchedulerProvider.get());
        setDeviceConfigManager(instance, deviceConfigManagerProvider.get());
        setMitigationManager(instance, mitigationManagerProvider.get());
        setNetworkDetection(instance, networkDetectionProvider.get());
        setDeviceDetection(instance, deviceDetectionProvider.get());
        setPolicyManager(instance, policyManagerProvider.get());
        setAppManager(instance, appManagerProvider.get());
        setRegistrationManager(instance, registrationManagerProvider.get());
        setSessionManager(instance, sessionManagerProvider.get());
        setAnalyticsTracker(instance, analyticsTrackerProvider.get());
        setThreatListenerRegistry(instance, threatListenerRegistryProvider.get());
        setScanController(instance, scanControllerProvider.get());
        setAppDetection(instance, appDetectionProvider.get());
        // This is the injector's own static setter for the logger field, which holds an
        // AppListJobScheduler; it is not SecurityClient's private setLogger(SBMLoggerCallback,
        // boolean).
        setLogger(instance, loggerProvider.get());
        setLocalServer(instance, localServerProvider.get());
        setDexDetection(instance, dexDetectionProvider.get());
        setForegroundServiceUtils(instance, foregroundServiceUtilsProvider.get());
        setApiKeyValidator(instance, apiKeyValidatorProvider.get());
        // SecurityClient's constructor calls lazyApiKeyHolder.get() after its inject call and
        // passes the result to CoreLogger.setSink, so that is the point where the SdkLogger is
        // obtained.
        setLazyApiKeyHolder(instance, lazyApiKeyHolderProvider);
        setLocalStorage(instance, localStorageProvider.get());
        setDeviceConfigPlanter(instance, deviceConfigPlanterProvider.get());
        setPolicyPlanter(instance, policyPlanterProvider.get());
        setClipboardProtector(instance, clipboardProtectorProvider.get());
        setKeepAliveManager(instance, keepAliveManagerProvider.get());
        setMalwareApi(instance, malwareApiProvider.get());
    }

    /**
     * Each setter assigns its field directly and overwrites any earlier value, so a client can
     * also be populated field by field without going through injectMembers.
     */
    public static void setUtils(SecurityClient target, Utils value) {
        target.utils = value;
    }

    /**
     * Takes Object and casts it, so a value that is not a LocalFileScanner compiles but fails with
     * a ClassCastException at runtime.
     */
    public static void setFileScanController(SecurityClient target, Object value) {
        target.fileScanController = (LocalFileScanner) value;
    }

    /**
     * SettingsStore is read by nearly every SecurityClient method; the client's constructor stores
     * the API key in it right after injection.
     */
    public static void setPreferences(SecurityClient target, SettingsStore value) {
        target.preferences = value;
    }

    public static void setSyncScheduler(SecurityClient target, EventMsgQueueJob value) {
        target.syncScheduler = value;
    }

    public static void setDeviceConfigManager(SecurityClient target, DeviceConfigurationManager value) {
        target.deviceConfigManager = value;
    }

    /**
     * MalwareManager supplies the active threats that SecurityClient filters and is the target of
     * every threat removal it requests.
     */
    public static void setMitigationManager(SecurityClient target, MalwareManager value) {
        target.mitigationManager = value;
    }

    /**
     * SecurityClient calls stop() and scheduleReporting() on this DevicePropertiesReporter when
     * device detection is toggled.
     */
    public static void setNetworkDetection(SecurityClient target, DevicePropertiesReporter value) {
        target.networkDetection = value;
    }



    /**
     * SecurityClient uses this RootDetectionScheduler to schedule or cancel root detection.
     */
    public static void setDeviceDetection(SecurityClient target, RootDetectionScheduler value) {
        target.deviceDetection = value;
    }

    /**
     * SecurityClient starts this RetryMsgQueueJob on the first device configuration and again on
     * restart.
     */
    public static void setPolicyManager(SecurityClient target, RetryMsgQueueJob value) {
        target.policyManager = value;
    }

    public static void setAppManager(SecurityClient target, AppScanner value) {
        target.appManager = value;
    }

    /**
     * SecurityClient calls initDetection() on this OddDownloadScheduler both on first
     * configuration and on a registered restart.
     */
    public static void setRegistrationManager(SecurityClient target, OddDownloadScheduler value) {
        target.registrationManager = value;
    }

    /**
     * SecurityClient's constructor calls loadAllKeys() on this KeyProvider before it stores the
     * API key.
     */
    public static void setSessionManager(SecurityClient target, KeyProvider value) {
        target.sessionManager = value;
    }

    /**
     * SecurityClient calls loadDex() on this LoadDexJobScheduler only when it detects a library
     * version change.
     */
    public static void setAnalyticsTracker(SecurityClient target, LoadDexJobScheduler value) {
        target.analyticsTracker = value;
    }

    public static void setThreatListenerRegistry(SecurityClient target, ThreatEventCollector value) {
        target.threatListenerRegistry = value;
    }

    /**
     * Same Object-and-cast pattern as setFileScanController, here for DetectionScanner.
     */
    public static void setScanController(SecurityClient target, Object value) {
        target.scanController = (DetectionScanner) value;
    }

    /**
     * SecurityClient uses this MitmScheduler to schedule MiTM scans or react to connectivity
     * changes, depending on the network detection setting.
     */
    public static void setAppDetection(SecurityClient target, MitmScheduler value) {
        target.appDetection = value;
    }

    public static void setLogger(SecurityClient target, AppListJobScheduler value) {
        target.logger = value;
    }

    /**
     * SecurityClient registers itself as a listener on this LocalServerService, and its
     * stopAllServices null-checks this field before removing that listener.
     */
    public static void setLocalServer(SecurityClient target, LocalServerService value) {
        target.localServer = value;
    }

    /**
     * SecurityClient calls scheduleClearJobs() on this ClearManager.
     */
    public static void setDexDetection(SecurityClient target, ClearManager value) {
        target.dexDetection = value;
    }

    public static void setForegroundServiceUtils(SecurityClient target, ForegroundServiceUtils value) {
        target.foregroundServiceUtils = value;
    }

    /**
     * SecurityClient's initialize checks isAuthorizationAllowed() on this AuthorizationState
     * before any other step and stops all services when it returns false.
     */
    public static void setApiKeyValidator(SecurityClient target, AuthorizationState value) {
        target.apiKeyValidator = value;
    }

    public static void setLazyApiKeyHolder(SecurityClient target, javax.inject.Provider<SdkLogger> value) {
        target.lazyApiKeyHolder = value;
    }

    /**
     * SecurityClient calls migrateOnUpgrade() on this ThreatFactorsCache from a separate thread
     * after a version change.
     */
    public static void setLocalStorage(SecurityClient target, ThreatFactorsCache value) {
        target.localStorage = value;
    }

    /**
     * SecurityClient's constructor passes any external device configuration JSON here, and
     * initialize reads it back to decide whether to run device configuration immediately.
     */
    public static void setDeviceConfigPlanter(SecurityClient target, DeviceConfigurationApiMethod value) {
        target.deviceConfigPlanter = value;
    }

    /**
     * Same role as the device configuration setter above, but for the external policy JSON.
     */
    public static void setPolicyPlanter(SecurityClient target, PolicyApiMethod value) {
        target.policyPlanter = value;
    }

    public static void setClipboardProtector(SecurityClient target, ScreenProtector value) {
        target.clipboardProtector = value;
    }

    /**
     * SecurityClient calls scheduleIfNeeded() on this KeepAliveScheduler on every risk query, scan
     * and registered initialize.
     */
    public static void setKeepAliveManager(SecurityClient target, KeepAliveScheduler value) {
        target.keepAliveManager = value;
    }

    /**
     * SecurityClient's malware listener reports the current risk list to this ThreatReporter
     * whenever actions or threats are reported.
     */
    public static void setMalwareApi(SecurityClient target, ThreatReporter value) {
        target.malwareApi = value;
    }
}
