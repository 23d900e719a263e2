package com.gallarix.core.retry;

import com.gallarix.core.retry_msg.impl.ThreatListRetrySendMsgHandler;
import com.gallarix.dagger.MembersInjector;

public final class EventMsgHandlerFactory_MembersInjector
    implements MembersInjector<EventMsgHandlerFactory> {
  public static void injectThreatListHandler(
      EventMsgHandlerFactory instance,
      l.a.a<ThreatListRetrySendMsgHandler> threatListHandlerProvider) {
    // Writes the package-visible field directly, so this class must stay in the same package.
    instance.threatListHandlerProvider = threatListHandlerProvider;
  }
}
