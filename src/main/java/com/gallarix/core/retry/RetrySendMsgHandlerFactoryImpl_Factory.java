/*
 * Dagger Factory that builds a RetrySendMsgHandlerFactoryImpl and wires its fields. get constructs
 * a bare instance through newInstance, then calls the members injector's static setters one by
 * one. The six handler providers are stored as providers, so no handler is created here, while the
 * PersistenceManager provider is resolved at once and its instance stored. create and the
 * constructor take the same seven providers in the same order.
 */
package com.gallarix.core.retry;

import com.gallarix.core.retry_msg.impl.GeneralRetrySendMsgHandler;
import com.gallarix.core.retry_msg.impl.ODDRetrySendMsgHandler;
import com.gallarix.core.retry_msg.impl.PropertiesRetrySendMsgHandler;
import com.gallarix.core.retry_msg.impl.RootDetectionRetryHandler;
import com.gallarix.core.retry_msg.impl.ThreatListRetrySendMsgHandler;
import com.gallarix.core.prefs.PersistenceManager;
import dagger.internal.Factory;

public final class RetrySendMsgHandlerFactoryImpl_Factory implements Factory<RetrySendMsgHandlerFactoryImpl> {
  private final javax.inject.Provider<GeneralRetrySendMsgHandler> generalProvider;
  private final javax.inject.Provider<ThreatListRetrySendMsgHandler> threatListProvider;
  private final javax.inject.Provider<PropertiesRetrySendMsgHandler> propertiesProvider;
  private final javax.inject.Provider<RootDetectionRetryHandler> rootDetectionProvider;
  private final javax.inject.Provider<PolicyRetrySendMsgHandler2> policyProvider;
  private final javax.inject.Provider<ODDRetrySendMsgHandler> oddProvider;
  private final javax.inject.Provider<PersistenceManager> persistenceProvider;

  /**
   * Argument order is general, threat list, properties, root detection, policy, ODD, persistence,
   * which differs from the injector's constructor. Each parameter has its own Provider type, so
   * swapping two of them does not compile.
   */
  public RetrySendMsgHandlerFactoryImpl_Factory(
      javax.inject.Provider<GeneralRetrySendMsgHandler> generalProvider,
      javax.inject.Provider<ThreatListRetrySendMsgHandler> threatListProvider,
      javax.inject.Provider<PropertiesRetrySendMsgHandler> propertiesProvider,
      javax.inject.Provider<RootDetectionRetryHandler> rootDetectionProvider,
      javax.inject.Provider<PolicyRetrySendMsgHandler2> policyProvider,
      javax.inject.Provider<ODDRetrySendMsgHandler> oddProvider,
      javax.inject.Provider<PersistenceManager> persistenceProvider) {
    this.generalProvider = generalProvider;
    this.threatListProvider = threatListProvider;
    this.propertiesProvider = propertiesProvider;
    this.rootDetectionProvider = rootDetectionProvider;
    this.policyProvider = policyProvider;
    this.oddProvider = oddProvider;
    this.persistenceProvider = persistenceProvider;
  }

  /**
   * The target has no constructor arguments; every dependency arrives through the field setters in
   * get.
   */
  public static RetrySendMsgHandlerFactoryImpl newInstance() {
    return new RetrySendMsgHandlerFactoryImpl();
  }

  @Override
  public RetrySendMsgHandlerFactoryImpl get() {
    // The instance is not yet usable here, because createRetrySendMsgHandler would dereference a
    // null provider field until the setters below run.
    RetrySendMsgHandlerFactoryImpl instance = newInstance();
    RetrySendMsgHandlerFactoryImpl_MembersInjector.injectGeneralHandler(instance, generalProvider);
    RetrySendMsgHandlerFactoryImpl_MembersInjector.injectThreatListHandler(
        instance, threatListProvider);
    RetrySendMsgHandlerFactoryImpl_MembersInjector.injectPropertiesHandler(
        instance, propertiesProvider);
    RetrySendMsgHandlerFactoryImpl_MembersInjector.injectRootDetectionHandler(
        instance, rootDetectionProvider);
    RetrySendMsgHandlerFactoryImpl_MembersInjector.injectPolicyHandler(instance, policyProvider);
    RetrySendMsgHandlerFactoryImpl_MembersInjector.injectOddHandler(instance, oddProvider);
    // Resolved now, once per get, whereas the handler providers are resolved later inside
    // createRetrySendMsgHandler.
    RetrySendMsgHandlerFactoryImpl_MembersInjector.injectPersistenceManager(
        instance, persistenceProvider.get());
    // Returned fully wired; each get yields a new RetrySendMsgHandlerFactoryImpl.
    return instance;
  }

  public static RetrySendMsgHandlerFactoryImpl_Factory create(
      javax.inject.Provider<GeneralRetrySendMsgHandler> generalProvider,
      javax.inject.Provider<ThreatListRetrySendMsgHandler> threatListProvider,
      javax.inject.Provider<PropertiesRetrySendMsgHandler> propertiesProvider,
      javax.inject.Provider<RootDetectionRetryHandler> rootDetectionProvider,
      javax.inject.Provider<PolicyRetrySendMsgHandler2> policyProvider,
      javax.inject.Provider<ODDRetrySendMsgHandler> oddProvider,
      javax.inject.Provider<PersistenceManager> persistenceProvider) {
    return new RetrySendMsgHandlerFactoryImpl_Factory(
        generalProvider, threatListProvider, propertiesProvider, rootDetectionProvider, policyProvider, oddProvider, persistenceProvider);
  }
}
