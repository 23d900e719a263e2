package com.gallarix.core.retry;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.dao.RetryQueue;
import com.gallarix.dagger.internal.Factory;

/**
 * Each get() builds a new RetryMsgQueueJob, calling get() on both fields again every time.
 */
public final class RetryMsgQueueJobFactory implements Factory<RetryMsgQueueJob> {
  private final l.a.a<RetryQueue> daoProvider;
  private final l.a.a<IJobEnqueue> enqueueProvider;

  public RetryMsgQueueJobFactory(
      l.a.a<RetryQueue> daoProvider, l.a.a<IJobEnqueue> enqueueProvider) {
    this.daoProvider = daoProvider;
    this.enqueueProvider = enqueueProvider;
  }

  @Override
  public RetryMsgQueueJob get() {
    return newInstance(daoProvider.get(), enqueueProvider.get());
  }

  public static RetryMsgQueueJobFactory create(
      l.a.a<RetryQueue> daoProvider, l.a.a<IJobEnqueue> enqueueProvider) {
    return new RetryMsgQueueJobFactory(daoProvider, enqueueProvider);
  }

  /**
   * Static path that needs no factory instance and gives the same result as the constructor.
   */
  public static RetryMsgQueueJob newInstance(RetryQueue retryMsgDao, IJobEnqueue jobEnqueue) {
    return new RetryMsgQueueJob(retryMsgDao, jobEnqueue);
  }
}
