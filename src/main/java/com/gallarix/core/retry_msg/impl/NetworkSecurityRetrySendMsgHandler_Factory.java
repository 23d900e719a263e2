package com.gallarix.core.retry_msg.impl;

import a.c.a.c.c_2;
import a.c.b.a.a_2;

import com.gallarix.core.vpn.mitigation.VpnMitigationNotifier;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.dao.DeviceDetectedAttributeDao;
import com.gallarix.core.threats.ThreatsProcessor;

/**
 * Each get() builds a new handler from the providers' current values, and no instance is kept
 * between calls.
 */
public final class NetworkSecurityRetrySendMsgHandler_Factory
    implements c_2<NetworkSecurityRetrySendMsgHandler> {
  private final a_2<IPolicyUtils> policyUtilsProvider;

  private final a_2<DeviceDetectedAttributeDao> deviceDetectedAttributeModelDaoProvider;

  private final a_2<VpnMitigationNotifier> vpnMitigationThreatNotificationHelperProvider;

  private final a_2<ThreatsProcessor> threatsProcessorProvider;

  public NetworkSecurityRetrySendMsgHandler_Factory(
      a_2<IPolicyUtils> policyUtilsProvider,
      a_2<DeviceDetectedAttributeDao> deviceDetectedAttributeModelDaoProvider,
      a_2<VpnMitigationNotifier> vpnMitigationThreatNotificationHelperProvider,
      a_2<ThreatsProcessor> threatsProcessorProvider) {
    this.policyUtilsProvider = policyUtilsProvider;
    this.deviceDetectedAttributeModelDaoProvider = deviceDetectedAttributeModelDaoProvider;
    this.vpnMitigationThreatNotificationHelperProvider =
        vpnMitigationThreatNotificationHelperProvider;
    this.threatsProcessorProvider = threatsProcessorProvider;
  }

  @Override
  public NetworkSecurityRetrySendMsgHandler get() {
    // The argument order must match the handler constructor: policy utils, attribute DAO, VPN
    // mitigation notifier, threats processor.
    return new NetworkSecurityRetrySendMsgHandler(
        policyUtilsProvider.get(),
        deviceDetectedAttributeModelDaoProvider.get(),
        vpnMitigationThreatNotificationHelperProvider.get(),
        threatsProcessorProvider.get());
  }

  /**
   * Static shorthand for the constructor, with the same provider order.
   */
  public static NetworkSecurityRetrySendMsgHandler_Factory create(
      a_2<IPolicyUtils> policyUtilsProvider,
      a_2<DeviceDetectedAttributeDao> deviceDetectedAttributeModelDaoProvider,
      a_2<VpnMitigationNotifier> vpnMitigationThreatNotificationHelperProvider,
      a_2<ThreatsProcessor> threatsProcessorProvider) {
    return new NetworkSecurityRetrySendMsgHandler_Factory(
        policyUtilsProvider,
        deviceDetectedAttributeModelDaoProvider,
        vpnMitigationThreatNotificationHelperProvider,
        threatsProcessorProvider);
  }
}
