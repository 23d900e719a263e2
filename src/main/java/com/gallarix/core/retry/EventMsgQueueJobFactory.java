/*
 * Dagger Factory that builds an EventMsgQueueJob. get resolves the EventMsgDao and IJobEnqueue
 * providers on each call and delegates to the static newInstance, which callers can also use
 * directly with ready-made dependencies.
 */
package com.gallarix.core.retry;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.dao.EventMsgDao;
import dagger.internal.Factory;

public final class EventMsgQueueJobFactory implements Factory<EventMsgQueueJob> {
  private final javax.inject.Provider<EventMsgDao> daoProvider;
  private final javax.inject.Provider<IJobEnqueue> enqueueProvider;

  public EventMsgQueueJobFactory(javax.inject.Provider<EventMsgDao> daoProvider,
      javax.inject.Provider<IJobEnqueue> enqueueProvider) {
    this.daoProvider = daoProvider;
    this.enqueueProvider = enqueueProvider;
  }

  @Override
  public EventMsgQueueJob get() {
    // Each call constructs a new job object around whatever the two providers return at that
    // moment.
    return newInstance(daoProvider.get(), enqueueProvider.get());
  }

  public static EventMsgQueueJobFactory create(javax.inject.Provider<EventMsgDao> daoProvider,
      javax.inject.Provider<IJobEnqueue> enqueueProvider) {
    return new EventMsgQueueJobFactory(daoProvider, enqueueProvider);
  }

  public static EventMsgQueueJob newInstance(EventMsgDao eventMsgDao, IJobEnqueue jobEnqueue) {
    return new EventMsgQueueJob(eventMsgDao, jobEnqueue);
  }
}
