/*
 * Dagger Factory that builds a RetryMsgQueueJob from RetryQueue and IJobEnqueue providers. get
 * resolves both on every call and delegates to the static newInstance, which can also be called
 * directly.
 */
package com.gallarix.core.retry;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.dao.RetryQueue;
import dagger.internal.Factory;

public final class RetryMsgQueueJobFactory implements Factory<RetryMsgQueueJob> {
  private final javax.inject.Provider<RetryQueue> daoProvider;
  private final javax.inject.Provider<IJobEnqueue> enqueueProvider;

  public RetryMsgQueueJobFactory(
      javax.inject.Provider<RetryQueue> daoProvider, javax.inject.Provider<IJobEnqueue> enqueueProvider) {
    this.daoProvider = daoProvider;
    this.enqueueProvider = enqueueProvider;
  }

  @Override
  public RetryMsgQueueJob get() {
    // Each call returns a new job object wrapping whatever the providers return at that moment.
    return newInstance(daoProvider.get(), enqueueProvider.get());
  }

  public static RetryMsgQueueJobFactory create(
      javax.inject.Provider<RetryQueue> daoProvider, javax.inject.Provider<IJobEnqueue> enqueueProvider) {
    return new RetryMsgQueueJobFactory(daoProvider, enqueueProvider);
  }

  public static RetryMsgQueueJob newInstance(RetryQueue retryMsgDao, IJobEnqueue jobEnqueue) {
    return new RetryMsgQueueJob(retryMsgDao, jobEnqueue);
  }
}
