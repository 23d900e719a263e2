/*
 * Assigns the threat-list handler provider into an existing EventMsgHandlerFactory. injectMembers
 * uses the provider held by this injector, while the static injectThreatListHandler lets
 * EventMsgHandlerFactory_Factory pass its own.
 */
package com.gallarix.core.retry;

import com.gallarix.core.retry_msg.impl.ThreatListRetrySendMsgHandler;
import dagger.MembersInjector;

public final class EventMsgHandlerFactory_MembersInjector
    implements MembersInjector<EventMsgHandlerFactory> {
  private final javax.inject.Provider<ThreatListRetrySendMsgHandler> threatListHandlerProvider;

  public EventMsgHandlerFactory_MembersInjector(
      javax.inject.Provider<ThreatListRetrySendMsgHandler> threatListHandlerProvider) {
    this.threatListHandlerProvider = threatListHandlerProvider;
  }

  @Override
  public void injectMembers(EventMsgHandlerFactory instance) {
    injectThreatListHandler(instance, threatListHandlerProvider);
  }

  public static void injectThreatListHandler(
      EventMsgHandlerFactory instance,
      javax.inject.Provider<ThreatListRetrySendMsgHandler> threatListHandlerProvider) {
    // Writes the package-private field directly; calling it again replaces the earlier provider.
    instance.threatListHandlerProvider = threatListHandlerProvider;
  }
}
