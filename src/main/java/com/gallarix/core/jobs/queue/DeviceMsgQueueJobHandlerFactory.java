/*
 * Dagger factory for DeviceMsgQueueJobHandler: create() stores providers for the retry queue and
 * the retry handler factory, and get() resolves both on every call and passes them to
 * newInstance(), which builds a new handler each time.
 */
package com.gallarix.core.jobs.queue;

import com.gallarix.core.dao.RetryQueue;
import com.gallarix.core.retry.RetrySendMsgHandlerFactory;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceMsgQueueJobHandlerFactory
        implements Factory<DeviceMsgQueueJobHandler> {
  private final Provider<RetryQueue> messageStoreProvider;

  private final Provider<RetrySendMsgHandlerFactory> retryHandlerProvider;

  public DeviceMsgQueueJobHandlerFactory(
          Provider<RetryQueue> messageStoreProvider,
          Provider<RetrySendMsgHandlerFactory> retryHandlerProvider) {

    this.messageStoreProvider = messageStoreProvider;

    this.retryHandlerProvider = retryHandlerProvider;
  }

  @Override
  public DeviceMsgQueueJobHandler get() {
    return newInstance(messageStoreProvider.get(), retryHandlerProvider.get());
  }

  public static DeviceMsgQueueJobHandlerFactory create(
          Provider<RetryQueue> messageStoreProvider,
          Provider<RetrySendMsgHandlerFactory> retryHandlerProvider) {
    return new DeviceMsgQueueJobHandlerFactory(
            messageStoreProvider, retryHandlerProvider);
  }

  /**
   * The arguments go to the handler constructor in this order, store first and handler factory
   * second; no checks are made on them.
   */
  public static DeviceMsgQueueJobHandler newInstance(
          RetryQueue messageStoreProvider,
          RetrySendMsgHandlerFactory retryHandlerProvider) {
    return new DeviceMsgQueueJobHandler(
            messageStoreProvider, retryHandlerProvider);
  }
}
