/*
 * Builds NetworkChangeBulkDetector instances for dagger. get() pulls the job enqueuer and local
 * server service from their providers at call time and hands them to the constructor, so each
 * get() yields a new detector.
 */
package com.gallarix.core.common.utils;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.server.LocalServerService;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkChangeBulkDetector_Factory implements Factory<NetworkChangeBulkDetector> {
  private final Provider<IJobEnqueue> jobEnqueueProvider;

  private final Provider<LocalServerService> localServerServiceProvider;

  public NetworkChangeBulkDetector_Factory(
      Provider<IJobEnqueue> jobEnqueueProvider,
      Provider<LocalServerService> localServerServiceProvider) {
    this.jobEnqueueProvider = jobEnqueueProvider;
    this.localServerServiceProvider = localServerServiceProvider;
  }

  @Override public NetworkChangeBulkDetector get() {
    // Providers are resolved on each call, not when the factory is created.
    return newInstance(jobEnqueueProvider.get(), localServerServiceProvider.get());
  }

  public static NetworkChangeBulkDetector_Factory create(
      Provider<IJobEnqueue> jobEnqueueProvider,
      Provider<LocalServerService> localServerServiceProvider) {
    return new NetworkChangeBulkDetector_Factory(jobEnqueueProvider, localServerServiceProvider);
  }

  /**
   * Direct construction path that skips providers, for when both dependencies are already at hand.
   */
  public static NetworkChangeBulkDetector newInstance(IJobEnqueue jobEnqueue,
      LocalServerService localServerService) {
    return new NetworkChangeBulkDetector(jobEnqueue, localServerService);
  }
}
