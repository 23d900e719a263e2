/*
 * Builds DeviceConfigurationRetrySendMsgHandler instances through Dagger's Factory interface,
 * holding one Provider for each constructor dependency. Each get() call asks every provider for a
 * value and constructs a new handler. Whether the handlers share their Utils, PersistenceManager
 * or API method objects therefore depends on how those providers are scoped. The static create
 * method is an alternative to calling the constructor directly.
 */
package com.gallarix.sdk.retry_msg.impl;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.gallarix.core.common.utils.Utils;
import com.gallarix.sdk.data.persistence.PersistenceManager;
import com.gallarix.sdk.server.api.DeviceConfigurationClientApiMethod;

public final class DeviceConfigurationRetrySendMsgHandler_Factory
    implements Factory<DeviceConfigurationRetrySendMsgHandler> {
  private final Provider<Utils> utilsProvider;

  private final Provider<PersistenceManager> persistenceManagerProvider;

  private final Provider<DeviceConfigurationClientApiMethod>
      sdkDeviceConfigurationClientApiMethodProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get() runs.
   */
  public DeviceConfigurationRetrySendMsgHandler_Factory(
      Provider<Utils> utilsProvider,
      Provider<PersistenceManager> persistenceManagerProvider,
      Provider<DeviceConfigurationClientApiMethod> sdkDeviceConfigurationClientApiMethodProvider) {
    this.utilsProvider = utilsProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.sdkDeviceConfigurationClientApiMethodProvider =
        sdkDeviceConfigurationClientApiMethodProvider;
  }

  /**
   * Arguments are passed positionally, so their order must match the handler constructor: Utils,
   * then PersistenceManager, then the API method.
   */
  @Override
  public DeviceConfigurationRetrySendMsgHandler get() {
    return new DeviceConfigurationRetrySendMsgHandler(
        utilsProvider.get(),
        persistenceManagerProvider.get(),
        sdkDeviceConfigurationClientApiMethodProvider.get());
  }

  /**
   * Gives the same result as the constructor, letting callers build the factory without using new.
   */
  public static DeviceConfigurationRetrySendMsgHandler_Factory create(
      Provider<Utils> utilsProvider,
      Provider<PersistenceManager> persistenceManagerProvider,
      Provider<DeviceConfigurationClientApiMethod> sdkDeviceConfigurationClientApiMethodProvider) {
    return new DeviceConfigurationRetrySendMsgHandler_Factory(
        utilsProvider, persistenceManagerProvider, sdkDeviceConfigurationClientApiMethodProvider);
  }
}
