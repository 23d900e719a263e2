package com.gallarix.sdk.retry_msg.impl;

import a.c.a.c.c_2;
import a.c.b.a.a_2;

import com.gallarix.core.apps.AppListProcessorManager;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.detection.root.RootDetectionManager;
import com.gallarix.core.deviceinfo.DeviceInfoManager;
import com.gallarix.core.policy.PolicyManager;
import com.gallarix.core.server.LocalServerService;
import com.gallarix.sdk.data.persistence.PersistenceManager;
import com.gallarix.sdk.server.api.DownloadPolicyClientApiMethod;

/**
 * Each get() builds a new handler from the current values of its eight providers.
 */
public final class PolicyRetrySendMsgHandler_Factory
    implements c_2<PolicyRetrySendMsgHandler> {
  private final a_2<PolicyManager> policyManagerProvider;

  private final a_2<DeviceInfoManager> deviceInfoManagerProvider;

  private final a_2<IPolicyUtils> policyUtilsProvider;

  private final a_2<PersistenceManager> persistenceManagerProvider;

  private final a_2<AppListProcessorManager> appProcessorManagerProvider;

  private final a_2<RootDetectionManager> rootDetectionManagerProvider;

  private final a_2<DownloadPolicyClientApiMethod> downloadPolicyClientApiMethodProvider;

  private final a_2<LocalServerService> localServerServiceProvider;

  /**
   * Only the providers are stored here. Nothing is read from them until get() is called.
   */
  public PolicyRetrySendMsgHandler_Factory(
      a_2<PolicyManager> policyManagerProvider,
      a_2<DeviceInfoManager> deviceInfoManagerProvider,
      a_2<IPolicyUtils> policyUtilsProvider,
      a_2<PersistenceManager> persistenceManagerProvider,
      a_2<AppListProcessorManager> appProcessorManagerProvider,
      a_2<RootDetectionManager> rootDetectionManagerProvider,
      a_2<DownloadPolicyClientApiMethod> downloadPolicyClientApiMethodProvider,
      a_2<LocalServerService> localServerServiceProvider) {
    this.policyManagerProvider = policyManagerProvider;
    this.deviceInfoManagerProvider = deviceInfoManagerProvider;
    this.policyUtilsProvider = policyUtilsProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.appProcessorManagerProvider = appProcessorManagerProvider;
    this.rootDetectionManagerProvider = rootDetectionManagerProvider;
    this.downloadPolicyClientApiMethodProvider = downloadPolicyClientApiMethodProvider;
    this.localServerServiceProvider = localServerServiceProvider;
  }

  @Override
  public PolicyRetrySendMsgHandler get() {
    // Arguments follow the handler constructor order, where policy utils comes before persistence
    // manager. All eight types differ, so a swapped pair fails to compile.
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
   * Static creator with the same effect as the constructor.
   */
  public static PolicyRetrySendMsgHandler_Factory create(
      a_2<PolicyManager> policyManagerProvider,
      a_2<DeviceInfoManager> deviceInfoManagerProvider,
      a_2<IPolicyUtils> policyUtilsProvider,
      a_2<PersistenceManager> persistenceManagerProvider,
      a_2<AppListProcessorManager> appProcessorManagerProvider,
      a_2<RootDetectionManager> rootDetectionManagerProvider,
      a_2<DownloadPolicyClientApiMethod> downloadPolicyClientApiMethodProvider,
      a_2<LocalServerService> localServerServiceProvider) {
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
