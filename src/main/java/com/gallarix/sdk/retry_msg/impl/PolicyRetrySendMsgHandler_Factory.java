/*
 * Supplies PolicyRetrySendMsgHandler instances through Dagger's Factory interface, with one
 * Provider for each of the handler's eight constructor dependencies. Each get() call resolves
 * every provider and builds a new handler, so sharing of the managers, persistence and API objects
 * depends on how the providers are scoped. Providers are only stored at construction time, so
 * nothing is resolved until get() is called. The static create method builds the factory from the
 * same eight providers in the same order as the constructor. Because all arguments are positional,
 * the provider order here must follow the handler constructor. That order places IPolicyUtils
 * before PersistenceManager, and the AppListProcessorManager fifth.
 */
package com.gallarix.sdk.retry_msg.impl;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.gallarix.core.apps.AppListProcessorManager;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.detection.root.RootDetectionManager;
import com.gallarix.core.deviceinfo.DeviceInfoManager;
import com.gallarix.core.policy.PolicyManager;
import com.gallarix.core.server.LocalServerService;
import com.gallarix.sdk.data.persistence.PersistenceManager;
import com.gallarix.sdk.server.api.DownloadPolicyClientApiMethod;

public final class PolicyRetrySendMsgHandler_Factory
    implements Factory<PolicyRetrySendMsgHandler> {
  private final Provider<PolicyManager> policyManagerProvider;

  private final Provider<DeviceInfoManager> deviceInfoManagerProvider;

  private final Provider<IPolicyUtils> policyUtilsProvider;

  private final Provider<PersistenceManager> persistenceManagerProvider;

  /**
   * Supplies the AppListProcessorManager that the handler uses to run the app list processor after
   * a policy change.
   */
  private final Provider<AppListProcessorManager> appProcessorManagerProvider;

  private final Provider<RootDetectionManager> rootDetectionManagerProvider;

  private final Provider<DownloadPolicyClientApiMethod> downloadPolicyClientApiMethodProvider;

  /**
   * Supplies the service that handleMsg notifies of policy download success or failure.
   */
  private final Provider<LocalServerService> localServerServiceProvider;

  /**
   * Only stores the eight providers and calls none of them.
   */
  public PolicyRetrySendMsgHandler_Factory(
      Provider<PolicyManager> policyManagerProvider,
      Provider<DeviceInfoManager> deviceInfoManagerProvider,
      Provider<IPolicyUtils> policyUtilsProvider,
      Provider<PersistenceManager> persistenceManagerProvider,
      Provider<AppListProcessorManager> appProcessorManagerProvider,
      Provider<RootDetectionManager> rootDetectionManagerProvider,
      Provider<DownloadPolicyClientApiMethod> downloadPolicyClientApiMethodProvider,
      Provider<LocalServerService> localServerServiceProvider) {
    this.policyManagerProvider = policyManagerProvider;
    this.deviceInfoManagerProvider = deviceInfoManagerProvider;
    this.policyUtilsProvider = policyUtilsProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.appProcessorManagerProvider = appProcessorManagerProvider;
    this.rootDetectionManagerProvider = rootDetectionManagerProvider;
    this.downloadPolicyClientApiMethodProvider = downloadPolicyClientApiMethodProvider;
    this.localServerServiceProvider = localServerServiceProvider;
  }

  /**
   * Calls each provider once per get(), in the handler's constructor order, so every call returns
   * a new handler built from freshly resolved dependencies.
   */
  @Override
  public PolicyRetrySendMsgHandler get() {
    return new PolicyRetrySendMsgHandler(
        policyManagerProvider.get(),
        deviceInfoManagerProvider.get(),
        policyUtilsProvider.get(),
        persistenceManagerProvider.get(),
        appProcessorManagerProvider.get(),
        rootDetectionManagerProvider.get(),
        downloadPolicyClientApiMethodProvider.get(),
        localServerServiceProvider.get());
  }

  /**
   * Equivalent to the constructor with identical argument order, and exists so callers can build
   * the factory without using new.
   */
  public static PolicyRetrySendMsgHandler_Factory create(
      Provider<PolicyManager> policyManagerProvider,
      Provider<DeviceInfoManager> deviceInfoManagerProvider,
      Provider<IPolicyUtils> policyUtilsProvider,
      Provider<PersistenceManager> persistenceManagerProvider,
      Provider<AppListProcessorManager> appProcessorManagerProvider,
      Provider<RootDetectionManager> rootDetectionManagerProvider,
      Provider<DownloadPolicyClientApiMethod> downloadPolicyClientApiMethodProvider,
      Provider<LocalServerService> localServerServiceProvider) {
    return new PolicyRetrySendMsgHandler_Factory(
        policyManagerProvider,
        deviceInfoManagerProvider,
        policyUtilsProvider,
        persistenceManagerProvider,
        appProcessorManagerProvider,
        rootDetectionManagerProvider,
        downloadPolicyClientApiMethodProvider,
        localServerServiceProvider);
  }
}
