/*
 * Maps a job type string to a handler instance for the job system, with JobHandlerRouterFactory
 * building the router through Dagger. The router holds eighteen lazy providers, one per handler
 * type, and resolves none of them until createJobHandler is called. Each call switches on the
 * exact type string, calls get() on the one matching provider and returns that handler. Any
 * unknown string is logged and answered with null. Adding a job type means adding a field, a
 * constructor parameter and a case here, and the matching parameter in both static methods of
 * JobHandlerRouterFactory.
 */
package com.gallarix.sdk.jobs;

import com.gallarix.core.common.jobs.IJobHandler;
import com.gallarix.core.common.jobs.IJobHandlerFactory;
import com.gallarix.core.common.jobs.ScheduleJobJobHandler;
import com.gallarix.core.clearjobs.ClearDataJobHandler;
import com.gallarix.core.analysisjobs.FastAnalysisJobHandler;
import com.gallarix.core.analysisjobs.StorageScanJobHandler;
import com.gallarix.core.jobs.applist.AppListProcessorJobHandler;
import com.gallarix.core.jobs.connectivity.ConnectivityChangeJobHandler;
import com.gallarix.core.jobs.connectivity.ConnectivityJobHandler;
import com.gallarix.core.jobs.deviceprops.DevicePropertiesJobHandler;
import com.gallarix.core.jobs.dexload.LoadDexJobHandler;
import com.gallarix.core.jobs.download.OddDownloadJobHandler;
import com.gallarix.core.jobs.download.PolicyDownloadJobHandler;
import com.gallarix.core.jobs.queue.DeviceMsgQueueJobHandler;
import com.gallarix.core.jobs.queue.EventMsgQueueJobHandler;
import com.gallarix.core.jobs.queue.RetryMsgQueueJobHandler;
import com.gallarix.core.d.b.a.rootdetection.RootDetectionJobHandler;
import com.gallarix.core.d.b.a.serverattributes.ServerDetectedAttributesJobHandler;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.sdk.deviceconfig.DeviceConfigurationJobHandler;
import com.gallarix.sdk.keepalive.KeepAliveJobHandler;

import javax.inject.Provider;

/**
 * Resolves a job type name to a handler from the matching provider.
 */
public final class JobHandlerRouter implements IJobHandlerFactory {
    /**
     * Providers rather than handlers are held so that no handler is built until its type is
     * requested; each field is read by exactly one case below.
     */
    private final Provider<ScheduleJobJobHandler> scheduleJobHandler;
    private final Provider<ConnectivityJobHandler> connectivityJobHandler;
    private final Provider<ConnectivityChangeJobHandler> connectivityChangeJobHandler;
    private final Provider<DevicePropertiesJobHandler> devicePropertiesJobHandler;
    private final Provider<RootDetectionJobHandler> rootDetectionJobHandler;
    /**
     * Stored as dataClearJobHandler though its type is ClearDataJobHandler; it answers the key
     * DATA_CLEAR_JOB.
     */
    private final Provider<ClearDataJobHandler> dataClearJobHandler;
    private final Provider<RetryMsgQueueJobHandler> retryMsgQueueJobHandler;
    private final Provider<EventMsgQueueJobHandler> eventMsgQueueJobHandler;
    private final Provider<FastAnalysisJobHandler> fastAnalysisJobHandler;
    private final Provider<AppListProcessorJobHandler> appListProcessorJobHandler;
    private final Provider<PolicyDownloadJobHandler> policyDownloadJobHandler;
    private final Provider<OddDownloadJobHandler> oddDownloadJobHandler;
    private final Provider<DeviceConfigurationJobHandler> deviceConfigurationJobHandler;
    private final Provider<LoadDexJobHandler> loadDexJobHandler;
    private final Provider<ServerDetectedAttributesJobHandler> serverDetectedAttributesJobHandler;
    private final Provider<DeviceMsgQueueJobHandler> deviceMsgQueueJobHandler;
    /**
     * Typed StorageScanJobHandler but keyed STORAGE_SCANNING_JOB in the switch, so the key is not
     * derived from the class name.
     */
    private final Provider<StorageScanJobHandler> storageScanningJobHandler;
    private final Provider<KeepAliveJobHandler> keepAliveJobHandler;

    /**
     * Parameter order matters only to callers such as JobHandlerRouterFactory.createRouter; since
     * every parameter is a Provider of a different type, a swapped argument fails to compile.
     */
    public JobHandlerRouter(
            Provider<ScheduleJobJobHandler> scheduleJobHandler,
            Provider<ConnectivityJobHandler> connectivityJobHandler,
            Provider<ConnectivityChangeJobHandler> connectivityChangeJobHandler,
            Provider<DevicePropertiesJobHandler> devicePropertiesJobHandler,
            Provider<RootDetectionJobHandler> rootDetectionJobHandler,
            Provider<ClearDataJobHandler> dataClearJobHandler,
            Provider<RetryMsgQueueJobHandler> retryMsgQueueJobHandler,
            Provider<EventMsgQueueJobHandler> eventMsgQueueJobHandler,
            Provider<FastAnalysisJobHandler> fastAnalysisJobHandler,
            Provider<AppListProcessorJobHandler> appListProcessorJobHandler,
            Provider<PolicyDownloadJobHandler> policyDownloadJobHandler,
            Provider<OddDownloadJobHandler> oddDownloadJobHandler,
            Provider<DeviceConfigurationJobHandler> deviceConfigurationJobHandler,
            Provider<LoadDexJobHandler> loadDexJobHandler,
            Provider<ServerDetectedAttributesJobHandler> serverDetectedAttributesJobHandler,
            Provider<DeviceMsgQueueJobHandler> deviceMsgQueueJobHandler,
            Provider<StorageScanJobHandler> storageScanningJobHandler,
            Provider<KeepAliveJobHandler> keepAliveJobHandler) {
        // Providers are stored without a null check; a null provider surfaces only later, as a
        // NullPointerException when its case is hit.
        this.scheduleJobHandler = scheduleJobHandler;
        this.connectivityJobHandler = connectivityJobHandler;
        this.connectivityChangeJobHandler = connectivityChangeJobHandler;
        this.devicePropertiesJobHandler = devicePropertiesJobHandler;
        this.rootDetectionJobHandler = rootDetectionJobHandler;
        this.dataClearJobHandler = dataClearJobHandler;
        this.retryMsgQueueJobHandler = retryMsgQueueJobHandler;
        this.eventMsgQueueJobHandler = eventMsgQueueJobHandler;
        this.fastAnalysisJobHandler = fastAnalysisJobHandler;
        this.appListProcessorJobHandler = appListProcessorJobHandler;
        this.policyDownloadJobHandler = policyDownloadJobHandler;
        this.oddDownloadJobHandler = oddDownloadJobHandler;
        this.deviceConfigurationJobHandler = deviceConfigurationJobHandler;
        this.loadDexJobHandler = loadDexJobHandler;
        this.serverDetectedAttributesJobHandler = serverDetectedAttributesJobHandler;
        this.deviceMsgQueueJobHandler = deviceMsgQueueJobHandler;
        this.storageScanningJobHandler = storageScanningJobHandler;
        this.keepAliveJobHandler = keepAliveJobHandler;
    }

    @Override
    public IJobHandler createJobHandler(final String jobType) {
        // A switch on a String hashes the value and then compares with equals, so matching is
        // exact and case-sensitive, and a null jobType throws NullPointerException here instead of
        // reaching the default branch.
        switch (jobType) {
            // Case order carries no priority; each label is a distinct literal and the matching
            // one returns immediately, so no fall-through happens.
            case "SDK_KEEP_ALIVE_JOB":
                // Each request calls get() again, so whether two requests share one handler object
                // depends on how the provider is bound, not on this class.
                return keepAliveJobHandler.get();

            case "SCHEDULE_JOB_JOB":
                return scheduleJobHandler.get();

            // CONNECTIVITY_CHANGE_JOB and CONNECTIVITY_JOB are separate keys for separate
            // providers; for example, "connectivity_job" in lower case matches neither and ends in
            // the default branch.
            case "CONNECTIVITY_CHANGE_JOB":
                return connectivityChangeJobHandler.get();

            case "CONNECTIVITY_JOB":
                return connectivityJobHandler.get();

            case "DEVICE_PROPERTIES_JOB":
                return devicePropertiesJobHandler.get();

            case "ROOT_DETECTION_JOB":
                return rootDetectionJobHandler.get();

            case "DATA_CLEAR_JOB":
                return dataClearJobHandler.get();

            case "RETRY_MSG_QUEUE_JOB":
                return retryMsgQueueJobHandler.get();

            case "EVENT_MSG_QUEUE_JOB":
                return eventMsgQueueJobHandler.get();

            case "FAST_ANALYSIS_JOB":
                return fastAnalysisJobHandler.get();

            case "APP_LIST_PROCESSOR_JOB":
                return appListProcessorJobHandler.get();

            case "POLICY_DOWNLOAD_JOB":
                return policyDownloadJobHandler.get();

            case "ODD_DOWNLOAD_JOB":
                return oddDownloadJobHandler.get();

            case "DEVICE_CONFIGURATION_JOB":
                return deviceConfigurationJobHandler.get();

            case "LOAD_DEX_JOB":
                return loadDexJobHandler.get();

            case "SERVER_DETECTED_ATTRIBUTES_JOB":
                return serverDetectedAttributesJobHandler.get();

            case "DEVICE_MSG_QUEUE_JOB":
                return deviceMsgQueueJobHandler.get();

            case "STORAGE_SCANNING_JOB":
                return storageScanningJobHandler.get();

            // Unknown types are not an error here: a warning is logged and control breaks out to
            // return null.
            default:
                SdkLogger.warning2("couldn't find handler for type: " + jobType);
                break;
        }

        // Callers must treat null as no handler for this type; only the default branch reaches
        // this line, since every case returns directly.
        return null;
    }
}
