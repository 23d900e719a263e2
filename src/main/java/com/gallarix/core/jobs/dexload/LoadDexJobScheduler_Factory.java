/*
 * A Dagger factory for LoadDexJobScheduler with one provider. get() resolves IJobEnqueue on each
 * call and returns a new scheduler. create wraps the provider, and newInstance builds from an
 * IJobEnqueue that already exists.
 */
package com.gallarix.core.jobs.dexload;

import com.gallarix.core.common.jobs.IJobEnqueue;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadDexJobScheduler_Factory implements Factory<LoadDexJobScheduler> {
  private final Provider<IJobEnqueue> jobEnqueueProvider;

  public LoadDexJobScheduler_Factory(Provider<IJobEnqueue> jobEnqueueProvider) {
    this.jobEnqueueProvider = jobEnqueueProvider;
  }

  /**
   * Builds a fresh scheduler on every call. Whether the IJobEnqueue is shared depends on the
   * provider's scope.
   */
  @Override
  public LoadDexJobScheduler get() {
    return newInstance(jobEnqueueProvider.get());
  }

  public static LoadDexJobScheduler_Factory create(Provider<IJobEnqueue> jobEnqueueProvider) {
    return new LoadDexJobScheduler_Factory(jobEnqueueProvider);
  }

  public static LoadDexJobScheduler newInstance(IJobEnqueue jobEnqueue) {
    return new LoadDexJobScheduler(jobEnqueue);
  }
}
