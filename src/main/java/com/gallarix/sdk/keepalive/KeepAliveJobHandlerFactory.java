/*
 * Dagger-style factory for the keep-alive job handler. Each get call pulls a scheduler from the
 * provider and builds a new handler through newInstance, while create and newInstance let callers
 * build the factory or the handler directly.
 */
package com.gallarix.sdk.keepalive;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KeepAliveJobHandlerFactory implements Factory<KeepAliveJobHandler> {
  private final Provider<KeepAliveScheduler> schedulerProvider;

  public KeepAliveJobHandlerFactory(Provider<KeepAliveScheduler> schedulerProvider) {
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public KeepAliveJobHandler get() {
    return newInstance(schedulerProvider.get());
  }

  public static KeepAliveJobHandlerFactory create(Provider<KeepAliveScheduler> schedulerProvider) {
    return new KeepAliveJobHandlerFactory(schedulerProvider);
  }

  public static KeepAliveJobHandler newInstance(KeepAliveScheduler scheduler) {
    return new KeepAliveJobHandler(scheduler);
  }
}
