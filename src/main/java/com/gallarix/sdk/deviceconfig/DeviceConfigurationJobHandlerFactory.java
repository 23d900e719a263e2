/*
 * Dagger-style factory that builds DeviceConfigurationJobHandler instances from twelve providers,
 * one for each constructor argument of the handler. get pulls a value from every provider in
 * declaration order and passes them positionally to createHandler, which calls the constructor.
 * newInstance wraps a set of providers in a new factory. createHandler lets callers supply
 * ready-made dependencies without any providers. Each call to get builds a fresh handler, so any
 * state such as retryCount is not shared between handlers that come from separate get calls.
 */
package com.gallarix.sdk.deviceconfig;

import android.content.Context;

import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.configuration.DeviceConfigurationManager;
import com.gallarix.core.download.OddDownloadScheduler;
import com.gallarix.core.download.PolicyDownloadScheduler;
import com.gallarix.core.jobs.dexload.LoadDexJobScheduler;
import com.gallarix.core.retry.EventMsgQueueJob;
import com.gallarix.core.retry.RetryMsgQueueJob;
import com.gallarix.core.server.LocalServerService;
import com.gallarix.core.server.apis.IDeviceConfigurationClientApiMethod;
import dagger.internal.Factory;
import com.gallarix.sdk.protect.ScreenProtector;
import com.gallarix.sdk.storage.SettingsStore;

/**
 * The twelve provider fields mirror the handler's constructor parameters one to one. A new
 * dependency needs a field, a constructor parameter, a newInstance parameter and a createHandler
 * parameter, all in the same position.
 */
public final class DeviceConfigurationJobHandlerFactory implements Factory<DeviceConfigurationJobHandler> {
    private final javax.inject.Provider<SettingsStore> configStoreProvider;

    private final javax.inject.Provider<IDeviceConfigurationClientApiMethod> configApiMethodProvider;

    private final javax.inject.Provider<Utils> utilsProvider;

    private final javax.inject.Provider<LocalServerService> serverServiceProvider;

    private final javax.inject.Provider<DeviceConfigurationManager> configManagerProvider;

    private final javax.inject.Provider<PolicyDownloadScheduler> protectionManagerProvider;

    private final javax.inject.Provider<OddDownloadScheduler> featureManagerProvider;

    private final javax.inject.Provider<RetryMsgQueueJob> schedulerProvider;

    private final javax.inject.Provider<EventMsgQueueJob> reporterProvider;

    private final javax.inject.Provider<LoadDexJobScheduler> analyticsTrackerProvider;

    private final javax.inject.Provider<ScreenProtector> componentInitializerProvider;

    private final javax.inject.Provider<Context> contextProvider;

    /**
     * The constructor only stores the providers and resolves none of them. Values are requested
     * from the providers only when get runs, so a provider failure surfaces at get time rather
     * than when the factory is built.
     */
    public DeviceConfigurationJobHandlerFactory(javax.inject.Provider<SettingsStore> configStoreProvider, javax.inject.Provider<IDeviceConfigurationClientApiMethod> configApiMethodProvider, javax.inject.Provider<Utils> utilsProvider, javax.inject.Provider<LocalServerService> serverServiceProvider, javax.inject.Provider<DeviceConfigurationManager> configManagerProvider, javax.inject.Provider<PolicyDownloadScheduler> protectionManagerProvider, javax.inject.Provider<OddDownloadScheduler> featureManagerProvider, javax.inject.Provider<RetryMsgQueueJob> schedulerProvider, javax.inject.Provider<EventMsgQueueJob> reporterProvider, javax.inject.Provider<LoadDexJobScheduler> analyticsTrackerProvider, javax.inject.Provider<ScreenProtector> componentInitializerProvider, javax.inject.Provider<Context> contextProvider) {
        this.configStoreProvider = configStoreProvider;
        this.configApiMethodProvider = configApiMethodProvider;
        this.utilsProvider = utilsProvider;
        this.serverServiceProvider = serverServiceProvider;
        this.configManagerProvider = configManagerProvider;
        this.protectionManagerProvider = protectionManagerProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.schedulerProvider = schedulerProvider;
        this.reporterProvider = reporterProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.componentInitializerProvider = componentInitializerProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Each call asks every provider for a value and returns a new handler. Whether those values
     * are shared instances depends on the providers themselves, which this factory leaves
     * unchanged.
     */
    @Override
    public DeviceConfigurationJobHandler get() {
        DeviceConfigurationJobHandler instance = createHandler(configStoreProvider.get(), configApiMethodProvider.get(), utilsProvider.get(), serverServiceProvider.get(), configManagerProvider.get(), protectionManagerProvider.get(), featureManagerProvider.get(), schedulerProvider.get(), reporterProvider.get(), analyticsTrackerProvider.get(), componentInitializerProvider.get(), contextProvider.get());
        return instance;
    }

    /**
     * Static construction entry point that is equivalent to calling the constructor with the same
     * twelve providers.
     */
    public static DeviceConfigurationJobHandlerFactory newInstance(javax.inject.Provider<SettingsStore> configStoreProvider, javax.inject.Provider<IDeviceConfigurationClientApiMethod> configApiMethodProvider, javax.inject.Provider<Utils> utilsProvider, javax.inject.Provider<LocalServerService> serverServiceProvider, javax.inject.Provider<DeviceConfigurationManager> configManagerProvider, javax.inject.Provider<PolicyDownloadScheduler> protectionManagerProvider, javax.inject.Provider<OddDownloadScheduler> featureManagerProvider, javax.inject.Provider<RetryMsgQueueJob> schedulerProvider, javax.inject.Provider<EventMsgQueueJob> reporterProvider, javax.inject.Provider<LoadDexJobScheduler> analyticsTrackerProvider, javax.inject.Provider<ScreenProtector> componentInitializerProvider, javax.inject.Provider<Context> contextProvider) {
        return new DeviceConfigurationJobHandlerFactory(configStoreProvider, configApiMethodProvider, utilsProvider, serverServiceProvider, configManagerProvider, protectionManagerProvider, featureManagerProvider, schedulerProvider, reporterProvider, analyticsTrackerProvider, componentInitializerProvider, contextProvider);
    }

    /**
     * All twelve parameter types are distinct, so swapping two arguments here fails to compile
     * instead of silently miswiring the handler. The Context passed last becomes the handler's
     * context, which decides whether protectApplication runs.
     */
    public static DeviceConfigurationJobHandler createHandler(SettingsStore configStore, IDeviceConfigurationClientApiMethod configApiMethod, Utils utils, LocalServerService serverService, DeviceConfigurationManager configManager, PolicyDownloadScheduler protectionManager2, OddDownloadScheduler featureManager2, RetryMsgQueueJob scheduler, EventMsgQueueJob reporter, LoadDexJobScheduler loadDexJobScheduler, ScreenProtector componentInitializer, Context context) {
        return new DeviceConfigurationJobHandler(configStore, configApiMethod, utils, serverService, configManager, protectionManager2, featureManager2, scheduler, reporter, loadDexJobScheduler, componentInitializer, context);
    }
}
