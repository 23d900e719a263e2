/*
 * Builds a ready SDKRetrySendMsgHandlerFactory for Dagger by holding one provider per dependency.
 * Each get() call creates a new factory object, fills the inherited core handler slots through the
 * core members injector, and then sets the SDK-only device configuration provider.
 * SDKRetrySendMsgHandlerFactory_MembersInjector.injectMembers repeats the same injection steps. A
 * dependency added or removed in one place must therefore be mirrored in the other, and in both
 * create methods, keeping the same argument order.
 */
package com.gallarix.sdk.retry_msg.impl.retry_msg;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.gallarix.core.common.flags.FeatureFlagHandler;
import com.gallarix.core.retry.PolicyRetrySendMsgHandler;
import com.gallarix.core.retry.RetryMsgHandler;
import com.gallarix.core.retry.RetrySendMsgHandlerFactory_MembersInjector;
import com.gallarix.core.retry_msg.impl.GeneralRetrySendMsgHandler;
import com.gallarix.core.retry_msg.impl.NetworkSecurityRetrySendMsgHandler;
import com.gallarix.core.retry_msg.impl.ODDRetrySendMsgHandler;
import com.gallarix.core.retry_msg.impl.PropertiesRetrySendMsgHandler;
import com.gallarix.core.retry_msg.impl.RootDetectionRetryHandler;
import com.gallarix.core.retry_msg.impl.ThreatListRetrySendMsgHandler;
import com.gallarix.sdk.retry_msg.impl.DeviceConfigurationRetrySendMsgHandler;

public final class SDKRetrySendMsgHandlerFactory_Factory implements Factory<SDKRetrySendMsgHandlerFactory> {
  private final Provider<GeneralRetrySendMsgHandler> generalRetrySendMsgHandlerProvider;

  /**
   * The app list slot takes the broader RetryMsgHandler type, unlike the concrete handler classes
   * used for the other slots, so whatever is bound to RetryMsgHandler fills it.
   */
  private final Provider<RetryMsgHandler> appListRetrySendMsgHandlerProvider;

  private final Provider<ThreatListRetrySendMsgHandler>
      threatListRetrySendMsgHandlerProvider;

  private final Provider<PropertiesRetrySendMsgHandler>
      propertiesRetrySendMsgHandlerProvider;

  private final Provider<RootDetectionRetryHandler> rootDetectionRetryHandlerProvider;

  private final Provider<PolicyRetrySendMsgHandler> policyRetrySendMsgHandlerProvider;

  private final Provider<ODDRetrySendMsgHandler> oddRetrySendMsgHandlerProvider;

  private final Provider<NetworkSecurityRetrySendMsgHandler>
      networkSecurityRetrySendMsgHandlerProvider;

  private final Provider<FeatureFlagHandler> featureFlagHandlerProvider;

  private final Provider<DeviceConfigurationRetrySendMsgHandler>
      deviceConfigurationRetrySendMsgHandlerProvider;

  /**
   * Only stores the providers; nothing is resolved and no null check is made here, so a missing
   * provider surfaces later, when it is used.
   */
  public SDKRetrySendMsgHandlerFactory_Factory(
      Provider<GeneralRetrySendMsgHandler> generalRetrySendMsgHandlerProvider,
      Provider<RetryMsgHandler> appListRetrySendMsgHandlerProvider,
      Provider<ThreatListRetrySendMsgHandler> threatListRetrySendMsgHandlerProvider,
      Provider<PropertiesRetrySendMsgHandler> propertiesRetrySendMsgHandlerProvider,
      Provider<RootDetectionRetryHandler> rootDetectionRetryHandlerProvider,
      Provider<PolicyRetrySendMsgHandler> policyRetrySendMsgHandlerProvider,
      Provider<ODDRetrySendMsgHandler> oddRetrySendMsgHandlerProvider,
      Provider<NetworkSecurityRetrySendMsgHandler> networkSecurityRetrySendMsgHandlerProvider,
      Provider<FeatureFlagHandler> featureFlagHandlerProvider,
      Provider<DeviceConfigurationRetrySendMsgHandler> deviceConfigurationRetrySendMsgHandlerProvider) {
    this.generalRetrySendMsgHandlerProvider = generalRetrySendMsgHandlerProvider;
    this.appListRetrySendMsgHandlerProvider = appListRetrySendMsgHandlerProvider;
    this.threatListRetrySendMsgHandlerProvider = threatListRetrySendMsgHandlerProvider;
    this.propertiesRetrySendMsgHandlerProvider = propertiesRetrySendMsgHandlerProvider;
    this.rootDetectionRetryHandlerProvider = rootDetectionRetryHandlerProvider;
    this.policyRetrySendMsgHandlerProvider = policyRetrySendMsgHandlerProvider;
    this.oddRetrySendMsgHandlerProvider = oddRetrySendMsgHandlerProvider;
    this.networkSecurityRetrySendMsgHandlerProvider = networkSecurityRetrySendMsgHandlerProvider;
    this.featureFlagHandlerProvider = featureFlagHandlerProvider;
    this.deviceConfigurationRetrySendMsgHandlerProvider =
        deviceConfigurationRetrySendMsgHandlerProvider;
  }

  @Override
  public SDKRetrySendMsgHandlerFactory get() {
    // A new instance is made on every get(), so separate calls yield distinct factory objects,
    // each with its own injected fields.
    SDKRetrySendMsgHandlerFactory instance = newSDKRetrySendMsgHandlerFactory();
    // These slots receive the providers themselves, so resolving a handler is left to the factory
    // rather than done during injection.
    RetrySendMsgHandlerFactory_MembersInjector.injectGeneralRetrySendMsgHandler(instance, generalRetrySendMsgHandlerProvider);
    RetrySendMsgHandlerFactory_MembersInjector.injectAppListRetrySendMsgHandler(instance, appListRetrySendMsgHandlerProvider);
    RetrySendMsgHandlerFactory_MembersInjector.injectThreatListRetrySendMsgHandler(instance, threatListRetrySendMsgHandlerProvider);
    RetrySendMsgHandlerFactory_MembersInjector.injectPropertiesRetrySendMsgHandler(instance, propertiesRetrySendMsgHandlerProvider);
    RetrySendMsgHandlerFactory_MembersInjector.injectRootDetectionRetryHandler(instance, rootDetectionRetryHandlerProvider);
    RetrySendMsgHandlerFactory_MembersInjector.injectPolicyRetrySendMsgHandler(instance, policyRetrySendMsgHandlerProvider);
    RetrySendMsgHandlerFactory_MembersInjector.injectOddRetrySendMsgHandler(instance, oddRetrySendMsgHandlerProvider);
    RetrySendMsgHandlerFactory_MembersInjector.injectNetworkSecurityRetrySendMsgHandler(instance, networkSecurityRetrySendMsgHandlerProvider);
    // Unlike the other slots, the feature flag handler is resolved right away with get(). The
    // factory keeps the one instance obtained at build time, and a null provider fails here rather
    // than later.
    RetrySendMsgHandlerFactory_MembersInjector.injectFeatureFlagHandler(instance, featureFlagHandlerProvider.get());
    // The SDK's own field is set last, after the inherited ones; a DEVICE_CONFIGURATION request
    // only works once this assignment has happened.
    SDKRetrySendMsgHandlerFactory_MembersInjector.injectDeviceConfigurationRetrySendMsgHandler(
        instance, deviceConfigurationRetrySendMsgHandlerProvider);
    return instance;
  }

  /**
   * Static entry point that takes the providers in the same order as the constructor and passes
   * them to it unchanged.
   */
  public static SDKRetrySendMsgHandlerFactory_Factory create(
      Provider<GeneralRetrySendMsgHandler> generalRetrySendMsgHandlerProvider,
      Provider<RetryMsgHandler> appListRetrySendMsgHandlerProvider,
      Provider<ThreatListRetrySendMsgHandler> threatListRetrySendMsgHandlerProvider,
      Provider<PropertiesRetrySendMsgHandler> propertiesRetrySendMsgHandlerProvider,
      Provider<RootDetectionRetryHandler> rootDetectionRetryHandlerProvider,
      Provider<PolicyRetrySendMsgHandler> policyRetrySendMsgHandlerProvider,
      Provider<ODDRetrySendMsgHandler> oddRetrySendMsgHandlerProvider,
      Provider<NetworkSecurityRetrySendMsgHandler> networkSecurityRetrySendMsgHandlerProvider,
      Provider<FeatureFlagHandler> featureFlagHandlerProvider,
      Provider<DeviceConfigurationRetrySendMsgHandler> deviceConfigurationRetrySendMsgHandlerProvider) {
    return new SDKRetrySendMsgHandlerFactory_Factory(generalRetrySendMsgHandlerProvider, appListRetrySendMsgHandlerProvider, threatListRetrySendMsgHandlerProvider, propertiesRetrySendMsgHandlerProvider, rootDetectionRetryHandlerProvider, policyRetrySendMsgHandlerProvider, oddRetrySendMsgHandlerProvider, networkSecurityRetrySendMsgHandlerProvider, featureFlagHandlerProvider, deviceConfigurationRetrySendMsgHandlerProvider);
  }

  /**
   * Bare construction with no fields set; a caller using this directly must inject the members
   * before asking for a device configuration handler.
   */
  public static SDKRetrySendMsgHandlerFactory newSDKRetrySendMsgHandlerFactory() {
    return new SDKRetrySendMsgHandlerFactory();
  }
}
