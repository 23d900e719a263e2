/*
 * Fills the injectable fields of an SDKRetrySendMsgHandlerFactory that has already been created.
 * The constructor stores one provider per dependency. injectMembers then delegates the inherited
 * slots to the core members injector, resolves the feature flag handler immediately, and finally
 * calls the static injectDeviceConfigurationRetrySendMsgHandler for the SDK field.
 * SDKRetrySendMsgHandlerFactory_Factory.get uses that same static method, so the field assignment
 * lives in one place while the list of steps is repeated in both classes.
 */
package com.gallarix.sdk.retry_msg.impl.retry_msg;

import dagger.MembersInjector;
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

public final class SDKRetrySendMsgHandlerFactory_MembersInjector implements MembersInjector<SDKRetrySendMsgHandlerFactory> {
  private final Provider<GeneralRetrySendMsgHandler> generalRetrySendMsgHandlerProvider;

  /**
   * Declared with the broader RetryMsgHandler type, matching the same slot in
   * SDKRetrySendMsgHandlerFactory_Factory.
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

  /**
   * Only this provider is dereferenced during injection; the others are handed over as providers.
   */
  private final Provider<FeatureFlagHandler> featureFlagHandlerProvider;

  private final Provider<DeviceConfigurationRetrySendMsgHandler>
      deviceConfigurationRetrySendMsgHandlerProvider;

  /**
   * Stores the providers without checks; each has a distinct type, so an argument passed in the
   * wrong position fails to compile rather than mis-wiring a slot.
   */
  public SDKRetrySendMsgHandlerFactory_MembersInjector(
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

  /**
   * Returns the injector behind the MembersInjector interface, so callers depend only on
   * injectMembers.
   */
  public static MembersInjector<SDKRetrySendMsgHandlerFactory> create(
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
    return new SDKRetrySendMsgHandlerFactory_MembersInjector(generalRetrySendMsgHandlerProvider, appListRetrySendMsgHandlerProvider, threatListRetrySendMsgHandlerProvider, propertiesRetrySendMsgHandlerProvider, rootDetectionRetryHandlerProvider, policyRetrySendMsgHandlerProvider, oddRetrySendMsgHandlerProvider, networkSecurityRetrySendMsgHandlerProvider, featureFlagHandlerProvider, deviceConfigurationRetrySendMsgHandlerProvider);
  }

  /**
   * Works on an instance the caller already built and sets the inherited slots before the SDK-only
   * one; the feature flag handler is fetched from its provider on every call.
   */
  @Override
  public void injectMembers(SDKRetrySendMsgHandlerFactory instance) {
    RetrySendMsgHandlerFactory_MembersInjector.injectGeneralRetrySendMsgHandler(instance, generalRetrySendMsgHandlerProvider);
    RetrySendMsgHandlerFactory_MembersInjector.injectAppListRetrySendMsgHandler(instance, appListRetrySendMsgHandlerProvider);
    RetrySendMsgHandlerFactory_MembersInjector.injectThreatListRetrySendMsgHandler(instance, threatListRetrySendMsgHandlerProvider);
    RetrySendMsgHandlerFactory_MembersInjector.injectPropertiesRetrySendMsgHandler(instance, propertiesRetrySendMsgHandlerProvider);
    RetrySendMsgHandlerFactory_MembersInjector.injectRootDetectionRetryHandler(instance, rootDetectionRetryHandlerProvider);
    RetrySendMsgHandlerFactory_MembersInjector.injectPolicyRetrySendMsgHandler(instance, policyRetrySendMsgHandlerProvider);
    RetrySendMsgHandlerFactory_MembersInjector.injectOddRetrySendMsgHandler(instance, oddRetrySendMsgHandlerProvider);
    RetrySendMsgHandlerFactory_MembersInjector.injectNetworkSecurityRetrySendMsgHandler(instance, networkSecurityRetrySendMsgHandlerProvider);
    // get() runs now, so a failure or a null provider in the feature flag binding shows up during
    // injection, not on first use.
    RetrySendMsgHandlerFactory_MembersInjector.injectFeatureFlagHandler(instance, featureFlagHandlerProvider.get());
    // Routed through the static helper below, so this path and the factory's get() assign the SDK
    // field the same way.
    injectDeviceConfigurationRetrySendMsgHandler(instance, deviceConfigurationRetrySendMsgHandlerProvider);
  }

  /**
   * Public and static so code outside this injector, such as the Dagger factory, can set the SDK
   * field on an instance without building an injector.
   */
  public static void injectDeviceConfigurationRetrySendMsgHandler(
      SDKRetrySendMsgHandlerFactory instance,
      Provider<DeviceConfigurationRetrySendMsgHandler> deviceConfigurationRetrySendMsgHandler) {
    // Direct field write, possible because both classes share a package; the provider is stored as
    // given, so a null here surfaces only when a DEVICE_CONFIGURATION handler is requested.
    instance.deviceConfigurationRetrySendMsgHandler = deviceConfigurationRetrySendMsgHandler;
  }
}
