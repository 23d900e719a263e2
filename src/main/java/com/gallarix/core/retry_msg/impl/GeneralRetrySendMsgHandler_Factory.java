/*
 * Dependency-injection factory for GeneralRetrySendMsgHandler: the handler is created with its
 * no-argument constructor, then its two fields are filled in from the providers through the
 * members injector.
 */
package com.gallarix.core.retry_msg.impl;

import com.gallarix.core.common.http.RetryingHttpClient;
import com.gallarix.core.configuration.VPNSettingsProvider;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeneralRetrySendMsgHandler_Factory
    implements Factory<GeneralRetrySendMsgHandler> {
  private final Provider<RetryingHttpClient> simpleAjaxUtilsProvider;

  private final Provider<VPNSettingsProvider> vpnSettingsProvider;

  public GeneralRetrySendMsgHandler_Factory(
      Provider<RetryingHttpClient> simpleAjaxUtilsProvider,
      Provider<VPNSettingsProvider> vpnSettingsProvider) {
    this.simpleAjaxUtilsProvider = simpleAjaxUtilsProvider;
    this.vpnSettingsProvider = vpnSettingsProvider;
  }

  public static GeneralRetrySendMsgHandler_Factory create(
      Provider<RetryingHttpClient> simpleAjaxUtilsProvider,
      Provider<VPNSettingsProvider> vpnSettingsProvider) {
    return new GeneralRetrySendMsgHandler_Factory(simpleAjaxUtilsProvider, vpnSettingsProvider);
  }

  public static GeneralRetrySendMsgHandler newInstance() {
    return new GeneralRetrySendMsgHandler();
  }

  @Override
  public GeneralRetrySendMsgHandler get() {
    // Each call makes a new handler and asks both providers again; newInstance on its own returns
    // a handler whose fields are still unset.
    GeneralRetrySendMsgHandler instance = newInstance();
    GeneralRetrySendMsgHandler_MembersInjector.injectSimpleAjaxUtils(
        instance, simpleAjaxUtilsProvider.get());
    GeneralRetrySendMsgHandler_MembersInjector.injectVpnSettingsProvider(
        instance, vpnSettingsProvider.get());
    return instance;
  }
}
