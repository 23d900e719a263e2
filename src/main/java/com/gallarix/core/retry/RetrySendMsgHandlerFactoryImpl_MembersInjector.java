/*
 * Fills the dependency fields of an existing RetrySendMsgHandlerFactoryImpl. The injector holds
 * seven providers: injectMembers hands six of them over unchanged and resolves the
 * PersistenceManager provider once, passing the resulting instance. Each static setter writes one
 * package-private field and can be called without an injector, which is how
 * RetrySendMsgHandlerFactoryImpl_Factory wires the object. The setters are independent
 * assignments, so their call order does not change the result.
 */
package com.gallarix.core.retry;

import com.gallarix.core.retry_msg.impl.GeneralRetrySendMsgHandler;
import com.gallarix.core.retry_msg.impl.ODDRetrySendMsgHandler;
import com.gallarix.core.retry_msg.impl.PropertiesRetrySendMsgHandler;
import com.gallarix.core.retry_msg.impl.RootDetectionRetryHandler;
import com.gallarix.core.retry_msg.impl.ThreatListRetrySendMsgHandler;
import com.gallarix.core.prefs.PersistenceManager;
import dagger.MembersInjector;

public final class RetrySendMsgHandlerFactoryImpl_MembersInjector
    implements MembersInjector<RetrySendMsgHandlerFactoryImpl> {
  private final javax.inject.Provider<GeneralRetrySendMsgHandler> generalRetrySendMsgHandler;
  private final javax.inject.Provider<ODDRetrySendMsgHandler> oddRetrySendMsgHandler;
  private final javax.inject.Provider<PolicyRetrySendMsgHandler2> policyRetrySendMsgHandler;
  private final javax.inject.Provider<PropertiesRetrySendMsgHandler> propertiesRetrySendMsgHandler;
  private final javax.inject.Provider<RootDetectionRetryHandler> rootDetectionRetryHandlerProvider;
  private final javax.inject.Provider<ThreatListRetrySendMsgHandler> threatListRetrySendMsgHandler;
  private final javax.inject.Provider<PersistenceManager> persistenceManagerProvider;

  /**
   * Parameters run general, ODD, policy, properties, root detection, threat list, persistence,
   * unlike the factory's order. Distinct Provider types make a swapped argument a compile error.
   */
  public RetrySendMsgHandlerFactoryImpl_MembersInjector(
      javax.inject.Provider<GeneralRetrySendMsgHandler> generalRetrySendMsgHandler,
      javax.inject.Provider<ODDRetrySendMsgHandler> oddRetrySendMsgHandler,
      javax.inject.Provider<PolicyRetrySendMsgHandler2> policyRetrySendMsgHandler,
      javax.inject.Provider<PropertiesRetrySendMsgHandler> propertiesRetrySendMsgHandler,
      javax.inject.Provider<RootDetectionRetryHandler> rootDetectionRetryHandlerProvider,
      javax.inject.Provider<ThreatListRetrySendMsgHandler> threatListRetrySendMsgHandler,
      javax.inject.Provider<PersistenceManager> persistenceManagerProvider) {
    this.generalRetrySendMsgHandler = generalRetrySendMsgHandler;
    this.oddRetrySendMsgHandler = oddRetrySendMsgHandler;
    this.policyRetrySendMsgHandler = policyRetrySendMsgHandler;
    this.propertiesRetrySendMsgHandler = propertiesRetrySendMsgHandler;
    this.rootDetectionRetryHandlerProvider = rootDetectionRetryHandlerProvider;
    this.threatListRetrySendMsgHandler = threatListRetrySendMsgHandler;
    this.persistenceManagerProvider = persistenceManagerProvider;
  }

  @Override
  public void injectMembers(RetrySendMsgHandlerFactoryImpl instance) {
    injectGeneralHandler(instance, generalRetrySendMsgHandler);
    injectOddHandler(instance, oddRetrySendMsgHandler);
    injectPolicyHandler(instance, policyRetrySendMsgHandler);
    injectPropertiesHandler(instance, propertiesRetrySendMsgHandler);
    injectRootDetectionHandler(instance, rootDetectionRetryHandlerProvider);
    injectThreatListHandler(instance, threatListRetrySendMsgHandler);
    // The only setter fed a resolved value; the handler providers stay lazy until
    // createRetrySendMsgHandler calls them.
    injectPersistenceManager(instance, persistenceManagerProvider.get());
  }

  public static void injectGeneralHandler(
      RetrySendMsgHandlerFactoryImpl instance,
      javax.inject.Provider<GeneralRetrySendMsgHandler> generalRetrySendMsgHandler) {
    // Stores the provider, not a handler, so GENERAL messages obtain their handler only when
    // requested.
    instance.generalRetrySendMsgHandler = generalRetrySendMsgHandler;
  }

  public static void injectOddHandler(
      RetrySendMsgHandlerFactoryImpl instance,
      javax.inject.Provider<ODDRetrySendMsgHandler> oddRetrySendMsgHandler) {
    // Backs the ODD case of createRetrySendMsgHandler.
    instance.oddRetrySendMsgHandler = oddRetrySendMsgHandler;
  }

  public static void injectPolicyHandler(
      RetrySendMsgHandlerFactoryImpl instance,
      javax.inject.Provider<PolicyRetrySendMsgHandler2> policyRetrySendMsgHandler) {
    // Backs the POLICY case; this provider yields the PolicyRetrySendMsgHandler2 interface type
    // rather than a concrete class.
    instance.policyRetrySendMsgHandler = policyRetrySendMsgHandler;
  }

  public static void injectPropertiesHandler(
      RetrySendMsgHandlerFactoryImpl instance,
      javax.inject.Provider<PropertiesRetrySendMsgHandler> propertiesRetrySendMsgHandler) {
    // Backs the PROPERTIES_LIST case of createRetrySendMsgHandler.
    instance.propertiesRetrySendMsgHandler = propertiesRetrySendMsgHandler;
  }

  public static void injectRootDetectionHandler(
      RetrySendMsgHandlerFactoryImpl instance,
      javax.inject.Provider<RootDetectionRetryHandler> rootDetectionRetryHandlerProvider) {
    // Backs the ROOT_DETECTION case of createRetrySendMsgHandler.
    instance.rootDetectionRetryHandlerProvider = rootDetectionRetryHandlerProvider;
  }

  public static void injectThreatListHandler(
      RetrySendMsgHandlerFactoryImpl instance,
      javax.inject.Provider<ThreatListRetrySendMsgHandler> threatListRetrySendMsgHandler) {
    // Backs the THREAT_LIST case, which is also the type handleMessageOnlyOnce reports as true.
    instance.threatListRetrySendMsgHandler = threatListRetrySendMsgHandler;
  }

  public static void injectPersistenceManager(
      RetrySendMsgHandlerFactoryImpl instance, PersistenceManager persistenceManager) {
    // Must be set before handleOnlyLatestMessage is called with APP_LIST, which reads the
    // aggregation setting through this field.
    instance.persistenceManager = persistenceManager;
  }
}
