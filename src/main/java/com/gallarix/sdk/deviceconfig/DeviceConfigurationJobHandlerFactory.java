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
import com.gallarix.dagger.internal.Factory;
import com.gallarix.sdk.protect.ScreenProtector;
import com.gallarix.sdk.storage.SettingsStore;

public final class DeviceConfigurationJobHandlerFactory implements Factory<DeviceConfigurationJobHandler> {
    private final l.a.a<SettingsStore> configStoreProvider;

    private final l.a.a<IDeviceConfigurationClientApiMethod> configApiMethodProvider;

    private final l.a.a<Utils> utilsProvider;

    private final l.a.a<LocalServerService> serverServiceProvider;

    private final l.a.a<DeviceConfigurationManager> configManagerProvider;

    private final l.a.a<PolicyDownloadScheduler> protectionManagerProvider;

    private final l.a.a<OddDownloadScheduler> featureManagerProvider;

    private final l.a.a<RetryMsgQueueJob> schedulerProvider;

    private final l.a.a<EventMsgQueueJob> reporterProvider;

    private final l.a.a<LoadDexJobScheduler> analyticsTrackerProvider;

    private final l.a.a<ScreenProtector> componentInitializerProvider;

    private final l.a.a<Context> contextProvider;

    public DeviceConfigurationJobHandlerFactory(l.a.a<SettingsStore> configStoreProvider, l.a.a<IDeviceConfigurationClientApiMethod> configApiMethodProvider, l.a.a<Utils> utilsProvider, l.a.a<LocalServerService> serverServiceProvider, l.a.a<DeviceConfigurationManager> configManagerProvider, l.a.a<PolicyDownloadScheduler> protectionManagerProvider, l.a.a<OddDownloadScheduler> featureManagerProvider, l.a.a<RetryMsgQueueJob> schedulerProvider, l.a.a<EventMsgQueueJob> reporterProvider, l.a.a<LoadDexJobScheduler> analyticsTrackerProvider, l.a.a<ScreenProtector> componentInitializerProvider, l.a.a<Context> contextProvider) {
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

    @Override
    public DeviceConfigurationJobHandler get() {
        DeviceConfigurationJobHandler instance = createHandler(configStoreProvider.get(), configApiMethodProvider.get(), utilsProvider.get(), serverServiceProvider.get(), configManagerProvider.get(), protectionManagerProvider.get(), featureManagerProvider.get(), schedulerProvider.get(), reporterProvider.get(), analyticsTrackerProvider.get(), componentInitializerProvider.get(), contextProvider.get());
        return instance;
    }

    public static DeviceConfigurationJobHandlerFactory newInstance(l.a.a<SettingsStore> configStoreProvider, l.a.a<IDeviceConfigurationClientApiMethod> configApiMethodProvider, l.a.a<Utils> utilsProvider, l.a.a<LocalServerService> serverServiceProvider, l.a.a<DeviceConfigurationManager> configManagerProvider, l.a.a<PolicyDownloadScheduler> protectionManagerProvider, l.a.a<OddDownloadScheduler> featureManagerProvider, l.a.a<RetryMsgQueueJob> schedulerProvider, l.a.a<EventMsgQueueJob> reporterProvider, l.a.a<LoadDexJobScheduler> analyticsTrackerProvider, l.a.a<ScreenProtector> componentInitializerProvider, l.a.a<Context> contextProvider) {
        return new DeviceConfigurationJobHandlerFactory(configStoreProvider, configApiMethodProvider, utilsProvider, serverServiceProvider, configManagerProvider, protectionManagerProvider, featureManagerProvider, schedulerProvider, reporterProvider, analyticsTrackerProvider, componentInitializerProvider, contextProvider);
    }

    public static DeviceConfigurationJobHandler createHandler(SettingsStore configStore, IDeviceConfigurationClientApiMethod configApiMethod, Utils utils, LocalServerService serverService, DeviceConfigurationManager configManager, PolicyDownloadScheduler protectionManager2, OddDownloadScheduler featureManager2, RetryMsgQueueJob scheduler, EventMsgQueueJob reporter, LoadDexJobScheduler loadDexJobScheduler, ScreenProtector componentInitializer, Context context) {
        return new DeviceConfigurationJobHandler(configStore, configApiMethod, utils, serverService, configManager, protectionManager2, featureManager2, scheduler, reporter, loadDexJobScheduler, componentInitializer, context);
    }
}
