/*
 * Fills the two injected fields of a GeneralRetrySendMsgHandler that has already been built.
 * injectMembers takes one value from each provider and hands it to the matching static setter. The
 * constructor and create only store the providers, and nothing is read from them until
 * injectMembers runs.
 */
package com.gallarix.core.retry_msg.impl;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.gallarix.core.common.http.RetryingHttpClient;
import com.gallarix.core.configuration.VPNSettingsProvider;

public final class GeneralRetrySendMsgHandler_MembersInjector
    implements MembersInjector<GeneralRetrySendMsgHandler> {
  /**
   * Provides a RetryingHttpClient, which ends up in the handler's simpleAjaxUtils field.
   */
  private final Provider<RetryingHttpClient> simpleAjaxUtilsProvider;

  private final Provider<VPNSettingsProvider> vpnSettingsProvider;

  public GeneralRetrySendMsgHandler_MembersInjector(
      Provider<RetryingHttpClient> simpleAjaxUtilsProvider,
      Provider<VPNSettingsProvider> vpnSettingsProvider) {
    this.simpleAjaxUtilsProvider = simpleAjaxUtilsProvider;
    this.vpnSettingsProvider = vpnSettingsProvider;
  }

  /**
   * Sets simpleAjaxUtils before vpnSettingsProvider, and queries each provider once per call.
   */
  @Override
  public void injectMembers(GeneralRetrySendMsgHandler instance) {
    injectSimpleAjaxUtils(instance, simpleAjaxUtilsProvider.get());
    injectVpnSettingsProvider(instance, vpnSettingsProvider.get());
  }

  public static MembersInjector<GeneralRetrySendMsgHandler> create(
      Provider<RetryingHttpClient> simpleAjaxUtilsProvider,
      Provider<VPNSettingsProvider> vpnSettingsProvider) {
    return new GeneralRetrySendMsgHandler_MembersInjector(simpleAjaxUtilsProvider, vpnSettingsProvider);
  }

  /**
   * Writes the package-private fields directly, so this class has to stay in the handler's package.
   * Both injection paths go through here.
   */
  public static void injectSimpleAjaxUtils(
      GeneralRetrySendMsgHandler instance, RetryingHttpClient simpleAjaxUtils) {
    instance.simpleAjaxUtils = simpleAjaxUtils;
  }

  public static void injectVpnSettingsProvider(
      GeneralRetrySendMsgHandler instance, VPNSettingsProvider vpnSettingsProvider) {
    instance.vpnSettingsProvider = vpnSettingsProvider;
  }
}
