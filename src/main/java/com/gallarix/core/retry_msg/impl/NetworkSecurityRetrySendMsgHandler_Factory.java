/*
 * Creates NetworkSecurityRetrySendMsgHandler instances for Dagger from four providers that match
 * the handler's constructor arguments. The providers are stored once. Each get() call reads all
 * four and constructs a new handler with them. create is a static alternative to calling the
 * constructor.
 */
package com.gallarix.core.retry_msg.impl;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.gallarix.core.vpn.mitigation.VpnMitigationNotifier;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.dao.DeviceDetectedAttributeDao;
import com.gallarix.core.threats.ThreatsProcessor;

public final class NetworkSecurityRetrySendMsgHandler_Factory
    implements Factory<NetworkSecurityRetrySendMsgHandler> {
  private final Provider<IPolicyUtils> policyUtilsProvider;

  private final Provider<DeviceDetectedAttributeDao> deviceDetectedAttributeModelDaoProvider;

  /**
   * Supplies the VpnMitigationNotifier that the handler clears when no network security attributes
   * are stored.
   */
  private final Provider<VpnMitigationNotifier> vpnMitigationThreatNotificationHelperProvider;

  private final Provider<ThreatsProcessor> threatsProcessorProvider;

  public NetworkSecurityRetrySendMsgHandler_Factory(
      Provider<IPolicyUtils> policyUtilsProvider,
      Provider<DeviceDetectedAttributeDao> deviceDetectedAttributeModelDaoProvider,
      Provider<VpnMitigationNotifier> vpnMitigationThreatNotificationHelperProvider,
      Provider<ThreatsProcessor> threatsProcessorProvider) {
    this.policyUtilsProvider = policyUtilsProvider;
    this.deviceDetectedAttributeModelDaoProvider = deviceDetectedAttributeModelDaoProvider;
    this.vpnMitigationThreatNotificationHelperProvider =
        vpnMitigationThreatNotificationHelperProvider;
    this.threatsProcessorProvider = threatsProcessorProvider;
  }

  /**
   * The argument order must match the handler constructor: policy utils, attribute DAO, VPN
   * notifier, then threats processor. Every provider is queried on each call, so each new handler
   * gets whatever the providers return at that moment.
   */
  @Override
  public NetworkSecurityRetrySendMsgHandler get() {
    return new NetworkSecurityRetrySendMsgHandler(
        policyUtilsProvider.get(),
        deviceDetectedAttributeModelDaoProvider.get(),
        vpnMitigationThreatNotificationHelperProvider.get(),
        threatsProcessorProvider.get());
  }

  public static NetworkSecurityRetrySendMsgHandler_Factory create(
      Provider<IPolicyUtils> policyUtilsProvider,
      Provider<DeviceDetectedAttributeDao> deviceDetectedAttributeModelDaoProvider,
      Provider<VpnMitigationNotifier> vpnMitigationThreatNotificationHelperProvider,
      Provider<ThreatsProcessor> threatsProcessorProvider) {
    return new NetworkSecurityRetrySendMsgHandler_Factory(
        policyUtilsProvider,
        deviceDetectedAttributeModelDaoProvider,
        vpnMitigationThreatNotificationHelperProvider,
        threatsProcessorProvider);
  }
}
