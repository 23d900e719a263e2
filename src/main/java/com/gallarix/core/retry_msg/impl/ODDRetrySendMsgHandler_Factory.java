/*
 * Builds ODDRetrySendMsgHandler instances for injection. get() pulls an OddApi and a
 * PersistenceManager from the two providers stored at construction and passes them to the
 * handler's package-private constructor. The static create and newODDRetrySendMsgHandler methods
 * give the same two routes without needing an existing factory.
 */
package com.gallarix.core.retry_msg.impl;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.odd.OddApi;

public final class ODDRetrySendMsgHandler_Factory implements Factory<ODDRetrySendMsgHandler> {
  private final Provider<OddApi> oddApiProvider;

  private final Provider<PersistenceManager> persistenceProvider;

  public ODDRetrySendMsgHandler_Factory(
      Provider<OddApi> oddApiProvider, Provider<PersistenceManager> persistenceProvider) {
    this.oddApiProvider = oddApiProvider;
    this.persistenceProvider = persistenceProvider;
  }

  @Override
  public ODDRetrySendMsgHandler get() {
    // The providers are asked on every call, not when the factory is built, so each handler gets
    // whatever the bindings supply at that moment.
    return new ODDRetrySendMsgHandler(oddApiProvider.get(), persistenceProvider.get());
  }

  public static ODDRetrySendMsgHandler_Factory create(
      Provider<OddApi> oddApiProvider, Provider<PersistenceManager> persistenceProvider) {
    return new ODDRetrySendMsgHandler_Factory(oddApiProvider, persistenceProvider);
  }

  /** Proxies {@link ODDRetrySendMsgHandler#ODDRetrySendMsgHandler(OddApi, PersistenceManager)}. */
  public static ODDRetrySendMsgHandler newODDRetrySendMsgHandler(
      OddApi oddApi, PersistenceManager persistence) {
    return new ODDRetrySendMsgHandler(oddApi, persistence);
  }
}
