/*
 * Dagger factory that builds JobHandlerRouter instances from the same eighteen handler providers
 * the router takes. The constructor, or createFactory, captures the providers once; each get()
 * then passes them unchanged to createRouter, which calls the router's constructor. Handlers
 * themselves are never obtained here, since only providers are forwarded, so no handler is built
 * until the router's createJobHandler asks for one. Keeping the providers unresolved lets each job
 * type's handler be obtained per request rather than once at construction. The three parameter
 * lists, the field list and the router's constructor must stay in the same order and grow together
 * when a job type is added.
 */
package com.gallarix.sdk.jobs;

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
import com.gallarix.sdk.deviceconfig.DeviceConfigurationJobHandler;
import com.gallarix.sdk.keepalive.KeepAliveJobHandler;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, which is itself a Provider, so this object can be handed to
 * anything that asks for a Provider of JobHandlerRouter.
 */
public final class JobHandlerRouterFactory implements Factory<JobHandlerRouter> {
    /**
     * Each field mirrors one router constructor parameter and is only read by get(); the factory
     * holds no other state.
     */
    private final Provider<ScheduleJobJobHandler> scheduleJobHandler;
    private final Provider<ConnectivityJobHandler> connectivityJobHandler;
    private final Provider<ConnectivityChangeJobHandler> connectivityChangeJobHandler;
    private final Provider<DevicePropertiesJobHandler> devicePropertiesJobHandler;
    private final Provider<RootDetectionJobHandler> rootDetectionJobHandler;
    /**
     * Field names repeat the router's, including dataClearJobHandler for ClearDataJobHandler and
     * storageScanningJobHandler for StorageScanJobHandler, so a field name that differs from its
     * type is expected here.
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
    private final Provider<StorageScanJobHandler> storageScanningJobHandler;
    private final Provider<KeepAliveJobHandler> keepAliveJobHandler;

    /**
     * Stores the providers as given, with no null checks or calls to get(), so building the
     * factory never triggers handler construction.
     */
    public JobHandlerRouterFactory(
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
        // Nothing is resolved during assignment; a provider whose own construction would fail is
        // not touched until a handler of its type is requested through the router.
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

    /**
     * Builds a new JobHandlerRouter on every call rather than caching one, so two calls yield two
     * routers that share the same provider objects.
     */
    @Override
    public JobHandlerRouter get() {
        // Arguments are passed in router-constructor order; because each is a Provider of a
        // distinct handler type, passing them out of order would not compile rather than silently
        // routing a key to the wrong handler.
        return createRouter(scheduleJobHandler, connectivityJobHandler, connectivityChangeJobHandler, devicePropertiesJobHandler, rootDetectionJobHandler, dataClearJobHandler, retryMsgQueueJobHandler, eventMsgQueueJobHandler, fastAnalysisJobHandler, appListProcessorJobHandler, policyDownloadJobHandler, oddDownloadJobHandler, deviceConfigurationJobHandler, loadDexJobHandler, serverDetectedAttributesJobHandler, deviceMsgQueueJobHandler, storageScanningJobHandler, keepAliveJobHandler);
    }

    /**
     * Static entry point for building the factory; it simply forwards its eighteen providers to
     * the constructor in the same order.
     */
    public static JobHandlerRouterFactory createFactory(Provider<ScheduleJobJobHandler> scheduleJobHandler, Provider<ConnectivityJobHandler> connectivityJobHandler, Provider<ConnectivityChangeJobHandler> connectivityChangeJobHandler, Provider<DevicePropertiesJobHandler> devicePropertiesJobHandler, Provider<RootDetectionJobHandler> rootDetectionJobHandler, Provider<ClearDataJobHandler> dataClearJobHandler, Provider<RetryMsgQueueJobHandler> retryMsgQueueJobHandler, Provider<EventMsgQueueJobHandler> eventMsgQueueJobHandler, Provider<FastAnalysisJobHandler> fastAnalysisJobHandler, Provider<AppListProcessorJobHandler> appListProcessorJobHandler, Provider<PolicyDownloadJobHandler> policyDownloadJobHandler, Provider<OddDownloadJobHandler> oddDownloadJobHandler, Provider<DeviceConfigurationJobHandler> deviceConfigurationJobHandler, Provider<LoadDexJobHandler> loadDexJobHandler, Provider<ServerDetectedAttributesJobHandler> serverDetectedAttributesJobHandler, Provider<DeviceMsgQueueJobHandler> deviceMsgQueueJobHandler, Provider<StorageScanJobHandler> storageScanningJobHandler, Provider<KeepAliveJobHandler> keepAliveJobHandler) {
        // Returns a new factory on each call, with no shared instance, since the factory holds the
        // providers it was given.
        return new JobHandlerRouterFactory(scheduleJobHandler, connectivityJobHandler, connectivityChangeJobHandler, devicePropertiesJobHandler, rootDetectionJobHandler, dataClearJobHandler, retryMsgQueueJobHandler, eventMsgQueueJobHandler, fastAnalysisJobHandler, appListProcessorJobHandler, policyDownloadJobHandler, oddDownloadJobHandler, deviceConfigurationJobHandler, loadDexJobHandler, serverDetectedAttributesJobHandler, deviceMsgQueueJobHandler, storageScanningJobHandler, keepAliveJobHandler);
    }

    /**
     * Builds a router directly from providers, with no factory instance needed; get() delegates
     * here so both paths share one construction call.
     */
    public static JobHandlerRouter createRouter(Provider<ScheduleJobJobHandler> scheduleJobHandler, Provider<ConnectivityJobHandler> connectivityJobHandler, Provider<ConnectivityChangeJobHandler> connectivityChangeJobHandler, Provider<DevicePropertiesJobHandler> devicePropertiesJobHandler, Provider<RootDetectionJobHandler> rootDetectionJobHandler, Provider<ClearDataJobHandler> dataClearJobHandler, Provider<RetryMsgQueueJobHandler> retryMsgQueueJobHandler, Provider<EventMsgQueueJobHandler> eventMsgQueueJobHandler, Provider<FastAnalysisJobHandler> fastAnalysisJobHandler, Provider<AppListProcessorJobHandler> appListProcessorJobHandler, Provider<PolicyDownloadJobHandler> policyDownloadJobHandler, Provider<OddDownloadJobHandler> oddDownloadJobHandler, Provider<DeviceConfigurationJobHandler> deviceConfigurationJobHandler, Provider<LoadDexJobHandler> loadDexJobHandler, Provider<ServerDetectedAttributesJobHandler> serverDetectedAttributesJobHandler, Provider<DeviceMsgQueueJobHandler> deviceMsgQueueJobHandler, Provider<StorageScanJobHandler> storageScanningJobHandler, Provider<KeepAliveJobHandler> keepAliveJobHandler) {
        // Every call yields a distinct router; for example, calling get() twice gives two objects
        // whose createJobHandler("LOAD_DEX_JOB") both call get() on the same loadDexJobHandler
        // provider.
        return new JobHandlerRouter(scheduleJobHandler, connectivityJobHandler, connectivityChangeJobHandler, devicePropertiesJobHandler, rootDetectionJobHandler, dataClearJobHandler, retryMsgQueueJobHandler, eventMsgQueueJobHandler, fastAnalysisJobHandler, appListProcessorJobHandler, policyDownloadJobHandler, oddDownloadJobHandler, deviceConfigurationJobHandler, loadDexJobHandler, serverDetectedAttributesJobHandler, deviceMsgQueueJobHandler, storageScanningJobHandler, keepAliveJobHandler);
    }
}
