/*
 * Dagger Factory that builds a DeviceMsgQueueJob from two providers. get resolves the RetryQueue
 * and IJobEnqueue on each call and hands them to newInstance, which also serves as the static
 * entry point for building the job without providers.
 */
package com.gallarix.core.retry;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.dao.RetryQueue;
import dagger.internal.Factory;

public final class DeviceMsgQueueJobFactory implements Factory<DeviceMsgQueueJob> {
  private final javax.inject.Provider<RetryQueue> daoProvider;
  private final javax.inject.Provider<IJobEnqueue> enqueueProvider;

  public DeviceMsgQueueJobFactory(javax.inject.Provider<RetryQueue> daoProvider,
      javax.inject.Provider<IJobEnqueue> enqueueProvider) {
    this.daoProvider = daoProvider;
    this.enqueueProvider = enqueueProvider;
  }

  @Override
  public DeviceMsgQueueJob get() {
    // Both providers are read on every get, and newInstance calls the constructor, so each call
    // yields a new job object.
    return newInstance(daoProvider.get(), enqueueProvider.get());
  }

  public static DeviceMsgQueueJobFactory create(javax.inject.Provider<RetryQueue> daoProvider,
      javax.inject.Provider<IJobEnqueue> enqueueProvider) {
    return new DeviceMsgQueueJobFactory(daoProvider, enqueueProvider);
  }

  public static DeviceMsgQueueJob newInstance(RetryQueue deviceMsgDao, IJobEnqueue jobEnqueue) {
    return new DeviceMsgQueueJob(deviceMsgDao, jobEnqueue);
  }
}
