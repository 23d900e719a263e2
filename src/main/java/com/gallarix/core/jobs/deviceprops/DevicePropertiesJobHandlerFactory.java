/*
 * Builds DevicePropertiesJobHandler instances for Dagger from two providers. get() fetches the
 * device queue and the time utilities at call time and constructs a new handler on each call.
 * create only stores the providers, and newInstance builds a handler directly from dependencies
 * that are already resolved.
 */
package com.gallarix.core.jobs.deviceprops;

import com.gallarix.core.config.TimeUtils;
import com.gallarix.core.retry.DeviceMsgQueueJob;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class DevicePropertiesJobHandlerFactory implements Factory<DevicePropertiesJobHandler> {
  private final Provider<DeviceMsgQueueJob> retryQueueProvider;

  private final Provider<TimeUtils> retryPolicyProvider;

  public DevicePropertiesJobHandlerFactory(
      Provider<DeviceMsgQueueJob> retryQueueProvider,
      Provider<TimeUtils> retryPolicyProvider) {
    this.retryQueueProvider = retryQueueProvider;
    this.retryPolicyProvider = retryPolicyProvider;
  }

  @Override
  public DevicePropertiesJobHandler get() {
    // Providers are read in constructor order, queue first and then time utilities, each time
    // get() is called.
    return newInstance(retryQueueProvider.get(), retryPolicyProvider.get());
  }

  public static DevicePropertiesJobHandlerFactory create(
      Provider<DeviceMsgQueueJob> retryQueueProvider,
      Provider<TimeUtils> retryPolicyProvider) {
    return new DevicePropertiesJobHandlerFactory(retryQueueProvider, retryPolicyProvider);
  }

  public static DevicePropertiesJobHandler newInstance(
      DeviceMsgQueueJob retryQueue, TimeUtils retryPolicy) {
    return new DevicePropertiesJobHandler(retryQueue, retryPolicy);
  }
}
