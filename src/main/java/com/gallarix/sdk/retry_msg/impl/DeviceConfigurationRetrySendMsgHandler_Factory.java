package com.gallarix.sdk.retry_msg.impl;

import a.c.a.c.c_2;
import a.c.b.a.a_2;

import com.gallarix.core.common.utils.Utils;
import com.gallarix.sdk.data.persistence.PersistenceManager;
import com.gallarix.sdk.server.api.DeviceConfigurationClientApiMethod;

/**
 * Each get() builds a new handler, reading one value from each provider at that moment rather than
 * at construction.
 */
public final class DeviceConfigurationRetrySendMsgHandler_Factory
    implements c_2<DeviceConfigurationRetrySendMsgHandler> {
  private final a_2<Utils> utilsProvider;

  private final a_2<PersistenceManager> persistenceManagerProvider;

  private final a_2<DeviceConfigurationClientApiMethod>
      sdkDeviceConfigurationClientApiMethodProvider;

  public DeviceConfigurationRetrySendMsgHandler_Factory(
      a_2<Utils> utilsProvider,
      a_2<PersistenceManager> persistenceManagerProvider,
      a_2<DeviceConfigurationClientApiMethod> sdkDeviceConfigurationClientApiMethodProvider) {
    this.utilsProvider = utilsProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.sdkDeviceConfigurationClientApiMethodProvider =
        sdkDeviceConfigurationClientApiMethodProvider;
  }

  @Override
  public DeviceConfigurationRetrySendMsgHandler get() {
    // Arguments are positional and must follow the handler constructor order: utils, persistence
    // manager, API method.
    return new DeviceConfigurationRetrySendMsgHandler(
        utilsProvider.get(),
        persistenceManagerProvider.get(),
        sdkDeviceConfigurationClientApiMethodProvider.get());
  }

  /**
   * Static creator with the same effect as the constructor.
   */
  public static DeviceConfigurationRetrySendMsgHandler_Factory create(
      a_2<Utils> utilsProvider,
      a_2<PersistenceManager> persistenceManagerProvider,
      a_2<DeviceConfigurationClientApiMethod> sdkDeviceConfigurationClientApiMethodProvider) {
    return new DeviceConfigurationRetrySendMsgHandler_Factory(
        utilsProvider, persistenceManagerProvider, sdkDeviceConfigurationClientApiMethodProvider);
  }
}
