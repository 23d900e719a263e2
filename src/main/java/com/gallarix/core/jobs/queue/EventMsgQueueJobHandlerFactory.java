/*
 * Dagger factory for EventMsgQueueJobHandler. create() stores five providers, get() resolves all
 * five on each call, and newInstance() passes them in order to the handler constructor. Every
 * get() therefore yields a new handler, while whether the dependencies are shared depends on their
 * bindings.
 */
package com.gallarix.core.jobs.queue;

import com.gallarix.core.network.downtime.ServerStatusProvider;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.dao.EventMsgDao;
import com.gallarix.core.retry.EventMsgHandlerFactory;
import com.gallarix.core.retry.EventMsgQueueJob;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * As a Factory it is also a javax.inject Provider, so it can be injected where a
 * Provider<EventMsgQueueJobHandler> is needed.
 */
public final class EventMsgQueueJobHandlerFactory
        implements Factory<EventMsgQueueJobHandler> {
  private final Provider<Utils> utilsProvider;

  private final Provider<EventMsgDao> eventStoreProvider;

  private final Provider<EventMsgHandlerFactory> handlerRegistryProvider;

  private final Provider<ServerStatusProvider> serverStatusProvider;

  private final Provider<EventMsgQueueJob> jobSchedulerProvider;

  public EventMsgQueueJobHandlerFactory(
          Provider<Utils> utilsProvider,
          Provider<EventMsgDao> eventStoreProvider,
          Provider<EventMsgHandlerFactory> handlerRegistryProvider,
          Provider<ServerStatusProvider> serverStatusProvider,
          Provider<EventMsgQueueJob> jobSchedulerProvider) {

    this.utilsProvider = utilsProvider;

    this.eventStoreProvider = eventStoreProvider;

    this.handlerRegistryProvider = handlerRegistryProvider;

    this.serverStatusProvider = serverStatusProvider;

    this.jobSchedulerProvider = jobSchedulerProvider;
  }

  @Override
  public EventMsgQueueJobHandler get() {
    // Providers are resolved in constructor order; if any of them throws, no handler is built.
    return newInstance(utilsProvider.get(),
            eventStoreProvider.get(),
            handlerRegistryProvider.get(),
            serverStatusProvider.get(),
            jobSchedulerProvider.get());
  }

  /**
   * Resolves nothing, so building the utilities, store, handler registry, status provider and
   * scheduler waits until get().
   */
  public static EventMsgQueueJobHandlerFactory create(
          Provider<Utils> utilsProvider,
          Provider<EventMsgDao> eventStoreProvider,
          Provider<EventMsgHandlerFactory> handlerRegistryProvider,
          Provider<ServerStatusProvider> serverStatusProvider,
          Provider<EventMsgQueueJob> jobSchedulerProvider) {
    return new EventMsgQueueJobHandlerFactory(
            utilsProvider, eventStoreProvider, handlerRegistryProvider,
            serverStatusProvider, jobSchedulerProvider);
  }

  public static EventMsgQueueJobHandler newInstance(
          Utils utilsProvider,
          EventMsgDao eventStoreProvider,
          EventMsgHandlerFactory handlerRegistryProvider,
          ServerStatusProvider serverStatusProvider,
          EventMsgQueueJob jobSchedulerProvider) {
    // Argument order must match EventMsgQueueJobHandler's constructor: utilities, event store,
    // handler registry, server status, then job scheduler.
    return new EventMsgQueueJobHandler(
            utilsProvider, eventStoreProvider, handlerRegistryProvider,
            serverStatusProvider, jobSchedulerProvider);
  }
}
