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

/**
 * Dagger members injector for {@link com.gallarix.sdk.SecurityClient}.
 */
public final class SecurityClientInjector implements MembersInjector<SecurityClient> {

    /**
     * Static setters write the package-private fields of SecurityClient directly. This class must
     * therefore stay in the same package.
     */
    public static void setUtils(SecurityClient target, Utils value) {
        target.utils = value;
    }

    /**
     * The value arrives untyped and is cast here, so a value of any other type fails with
     * ClassCastException at injection time.
     */
    public static void setFileScanController(SecurityClient target, Object value) {
        target.fileScanController = (LocalFileScanner) value;
    }

    public static void setPreferences(SecurityClient target, SettingsStore value) {
        target.preferences = value;
    }

    public static void setSyncScheduler(SecurityClient target, EventMsgQueueJob value) {
        target.syncScheduler = value;
    }

    public static void setDeviceConfigManager(SecurityClient target, DeviceConfigurationManager value) {
        target.deviceConfigManager = value;
    }

    public static void setMitigationManager(SecurityClient target, MalwareManager value) {
        target.mitigationManager = value;
    }

    public static void setNetworkDetection(SecurityClient target, DevicePropertiesReporter value) {
        target.networkDetection = value;
    }



    public static void setDeviceDetection(SecurityClient target, RootDetectionScheduler value) {
        target.deviceDetection = value;
    }

    public static void setPolicyManager(SecurityClient target, RetryMsgQueueJob value) {
        target.policyManager = value;
    }

    public static void setAppManager(SecurityClient target, AppScanner value) {
        target.appManager = value;
    }

    public static void setRegistrationManager(SecurityClient target, OddDownloadScheduler value) {
        target.registrationManager = value;
    }

    public static void setSessionManager(SecurityClient target, KeyProvider value) {
        target.sessionManager = value;
    }

    public static void setAnalyticsTracker(SecurityClient target, LoadDexJobScheduler value) {
        target.analyticsTracker = value;
    }

    public static void setThreatListenerRegistry(SecurityClient target, ThreatEventCollector value) {
        target.threatListenerRegistry = value;
    }

    /**
     * The value arrives untyped and is cast here, so a value of any other type fails with
     * ClassCastException at injection time.
     */
    public static void setScanController(SecurityClient target, Object value) {
        target.scanController = (DetectionScanner) value;
    }

    public static void setAppDetection(SecurityClient target, MitmScheduler value) {
        target.appDetection = value;
    }

    /**
     * This sets the AppListJobScheduler field named logger. It is not related to
     * SecurityClient.setLogger, which configures CoreLogger.
     */
    public static void setLogger(SecurityClient target, AppListJobScheduler value) {
        target.logger = value;
    }

    public static void setLocalServer(SecurityClient target, LocalServerService value) {
        target.localServer = value;
    }

    public static void setDexDetection(SecurityClient target, ClearManager value) {
        target.dexDetection = value;
    }

    public static void setForegroundServiceUtils(SecurityClient target, ForegroundServiceUtils value) {
        target.foregroundServiceUtils = value;
    }

    public static void setApiKeyValidator(SecurityClient target, AuthorizationState value) {
        target.apiKeyValidator = value;
    }

    /**
     * The holder is set here but only read after injection completes, when the constructor passes
     * its value to CoreLogger.setSink.
     */
    public static void setLazyApiKeyHolder(SecurityClient target, javax.inject.Provider<SdkLogger> value) {
        target.lazyApiKeyHolder = value;
    }

    public static void setLocalStorage(SecurityClient target, ThreatFactorsCache value) {
        target.localStorage = value;
    }

    public static void setDeviceConfigPlanter(SecurityClient target, DeviceConfigurationApiMethod value) {
        target.deviceConfigPlanter = value;
    }

    public static void setPolicyPlanter(SecurityClient target, PolicyApiMethod value) {
        target.policyPlanter = value;
    }

    public static void setClipboardProtector(SecurityClient target, ScreenProtector value) {
        target.clipboardProtector = value;
    }

    public static void setKeepAliveManager(SecurityClient target, KeepAliveScheduler value) {
        target.keepAliveManager = value;
    }

    public static void setMalwareApi(SecurityClient target, ThreatReporter value) {
        target.malwareApi = value;
    }
}
