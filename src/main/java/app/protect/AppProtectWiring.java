/*
 * Provides static setters that assign the client's package-visible dependency fields one at a
 * time, each as a plain field write. The constructor reads prefs, reporter, setupManager and
 * libraryInfo right after engineConfig.inject, so those must be set by the time inject returns.
 * The setters holding Scheduler and Mapper accept Object and cast, so a value of the wrong type
 * throws ClassCastException at assignment.
 */
package app.protect;

import jobs.JobCanceller;

import app.cache.ThreatFactorCache;
import app.conversion.Mapper;
import app.conversion.AppInfo;
import app.network2.NetworkChangeCallback;
import app.persistence.MitmDetector;
import app.protection.ProtectionManager;
import app.reporting.ThreatManager;

import applist.AbstractAppListCollector;

import applist2.AppListJobScheduler;

import device.DeviceInfoProvider;

import com.gallarix.X.Initializer;
import com.gallarix.X.LinkScanningManager;
import com.gallarix.X.SetupManager;

import com.gallarix.core.daily_tasks.DailyTasksScheduler;

import com.gallarix.sdk.common.prefs.SdkPreferences;

import retry.RetryScheduler;

import policy.PolicySyncer;

import dagger.Lazy;

import cleaning.MalwareCleaner;

import com.gallarix.sdk.callbacks.AppProtectBroadcastDispatcher;

import eventlog.EventReporter;

import rootdetection.RootStateStore;

import telemetry.Telemetry;

/**
 * Holds no state; every method writes straight into the client it is given.
 */
public final class AppProtectWiring {

    public static void setMigrator(AppProtectClient client, AbstractAppListCollector value) {
        client.migrator = value;
    }

    public static void setEventDispatcher(AppProtectClient client, DeviceInfoProvider value) {
        client.eventDispatcher = value;
    }

    public static void setAppMonitor(AppProtectClient client, AppListJobScheduler value) {
        client.appMonitor = value;
    }

    public static void setScheduledScanner(AppProtectClient client, MitmDetector value) {
        client.scheduledScanner = value;
    }

    public static void setInitializer(AppProtectClient client, Initializer value) {
        client.initializer = value;
    }

    /**
     * The constructor calls start on this value immediately after injection.
     */
    public static void setSetupManager(AppProtectClient client, SetupManager value) {
        client.setupManager = value;
    }

    public static void setDeviceScanner(AppProtectClient client, LinkScanningManager value) {
        client.deviceScanner = value;
    }

    public static void setDailyTasks(AppProtectClient client, DailyTasksScheduler value) {
        client.dailyTasks = value;
    }

    /**
     * Read by the constructor for the API key and device UUID, and by nearly every client method
     * afterwards.
     */
    public static void setPrefs(AppProtectClient client, SdkPreferences value) {
        client.prefs = value;
    }

    public static void setRetryScheduler(AppProtectClient client, RetryScheduler value) {
        client.retryScheduler = value;
    }

    public static void setPolicySync(AppProtectClient client, PolicySyncer value) {
        client.policySync = value;
    }

    /**
     * The cast makes a wrong type fail here rather than later, when scheduleScan runs.
     */
    public static void setScheduler(AppProtectClient client, Object value) {
        client.scheduler = (Scheduler) value;
    }

    /**
     * The constructor logs its description right after injection, so it must already be set.
     */
    public static void setLibraryInfo(AppProtectClient client, AppInfo value) {
        client.libraryInfo = value;
    }

    /**
     * Shares the RootStateStore type with eventSender. The client clears and applies settings
     * through this field and sends status updates through the other, so swapping the two instances
     * still compiles.
     */
    public static void setRootingCleaner(AppProtectClient client, RootStateStore value) {
        client.rootingCleaner = value;
    }

    /**
     * Stored as a Lazy; the JobCanceller is fetched only when cancelJobs runs.
     */
    public static void setTaskQueue(AppProtectClient client, Lazy<JobCanceller> value) {
        client.taskQueue = value;
    }

    public static void setMalwareCleaner(AppProtectClient client, MalwareCleaner value) {
        client.malwareCleaner = value;
    }

    public static void setThreatRepository(AppProtectClient client, ThreatManager value) {
        client.threatRepository = value;
    }

    public static void setAuthNotifier(AppProtectClient client, AppProtectBroadcastDispatcher value) {
        client.authNotifier = value;
    }

    /**
     * The constructor registers this reporter with the log dispatcher right after injection.
     */
    public static void setReporter(AppProtectClient client, EventReporter value) {
        client.reporter = value;
    }

    public static void setTelemetry(AppProtectClient client, Telemetry value) {
        client.telemetry = value;
    }

    public static void setBackgroundTasks(AppProtectClient client, NetworkChangeCallback backgroundTasks) {
        client.backgroundTasks = backgroundTasks;
    }

    public static void setSecurityChecker(AppProtectClient client, ProtectionManager value) {
        client.securityChecker = value;
    }

    public static void setThreatFactorCache(AppProtectClient client, ThreatFactorCache value) {
        client.threatFactorCache = value;
    }

    /**
     * Same Object-and-cast pattern as setScheduler, here casting to Mapper.
     */
    public static void setSessionManager(AppProtectClient client, Object value) {
        client.sessionManager = (Mapper) value;
    }

    public static void setEventSender(AppProtectClient client, RootStateStore value) {
        client.eventSender = value;
    }
}
