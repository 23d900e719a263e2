/*
 * Dagger Factory for EventMsgHandlerFactory, which has no injecting constructor. get builds a bare
 * instance through newInstance, then fills its provider field through the members injector, so the
 * handler provider is set before the object is returned.
 */
package com.gallarix.core.retry;

import com.gallarix.core.retry_msg.impl.ThreatListRetrySendMsgHandler;
import dagger.internal.Factory;

public final class EventMsgHandlerFactory_Factory implements Factory<EventMsgHandlerFactory> {
  private final javax.inject.Provider<ThreatListRetrySendMsgHandler> threatListHandlerProvider;

  public EventMsgHandlerFactory_Factory(
      javax.inject.Provider<ThreatListRetrySendMsgHandler> threatListHandlerProvider) {
    this.threatListHandlerProvider = threatListHandlerProvider;
  }

  public static EventMsgHandlerFactory newInstance() {
    return new EventMsgHandlerFactory();
  }

  @Override
  public EventMsgHandlerFactory get() {
    EventMsgHandlerFactory instance = newInstance();
    // Passes the provider itself rather than a resolved handler, so a handler is obtained only
    // when createMsgHandler runs.
    EventMsgHandlerFactory_MembersInjector.injectThreatListHandler(
        instance, threatListHandlerProvider);
    return instance;
  }

  public static EventMsgHandlerFactory_Factory create(
      javax.inject.Provider<ThreatListRetrySendMsgHandler> threatListHandlerProvider) {
    return new EventMsgHandlerFactory_Factory(threatListHandlerProvider);
  }
}
