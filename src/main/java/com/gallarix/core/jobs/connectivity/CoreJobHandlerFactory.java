/*
 * Builds ConnectivityJobHandler instances for Dagger's object graph. The constructor and create()
 * store ten providers. Each get() call resolves nine of them and passes the results, together with
 * the IMitmUtils provider itself, to newInstance(), which calls the handler's constructor.
 * newInstance() can also be called directly when the dependencies are already at hand. The fields
 * are final and set once, so one factory can serve any number of get() calls.
 */
package com.gallarix.core.jobs.connectivity;

import com.gallarix.core.config.DexExtractor;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.common.utils.IMitmUtils;
import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.monitor.EventDispatcher;
import com.gallarix.core.network.ArpSpoofDetector;
import com.gallarix.core.network.EventReporter;
import com.gallarix.core.network.MitmScheduler;
import com.gallarix.core.network.RogueApDetector;
import com.gallarix.core.server.LocalServerService;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, which is itself a javax.inject Provider, so this object can be
 * injected wherever a Provider<ConnectivityJobHandler> is expected.
 */
public final class CoreJobHandlerFactory
        implements Factory<ConnectivityJobHandler> {
  private final Provider<PersistenceManager> connectionProvider;

  private final Provider<MitmScheduler> serverProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<IMitmUtils> mitmUtilsProvider;

  private final Provider<EventDispatcher> eventProvider;

  private final Provider<EventReporter> policyProvider;

  private final Provider<ArpSpoofDetector> settingsProvider;

  private final Provider<RogueApDetector> rulesProvider;

  private final Provider<DexExtractor> storeProvider;

  private final Provider<LocalServerService> localServerProvider;

  public CoreJobHandlerFactory(
          Provider<PersistenceManager> connectionProvider,
          Provider<MitmScheduler> serverProvider,
          Provider<NetworkUtils> networkUtilsProvider,
          Provider<IMitmUtils> mitmUtilsProvider,
          Provider<EventDispatcher> eventProvider,
          Provider<EventReporter> policyProvider,
          Provider<ArpSpoofDetector> settingsProvider,
          Provider<RogueApDetector> rulesProvider,
          Provider<DexExtractor> storeProvider,
          Provider<LocalServerService> localServerProvider) {

    this.connectionProvider = connectionProvider;

    this.serverProvider = serverProvider;

    this.networkUtilsProvider = networkUtilsProvider;

    this.mitmUtilsProvider = mitmUtilsProvider;

    this.eventProvider = eventProvider;

    this.policyProvider = policyProvider;

    this.settingsProvider = settingsProvider;

    this.rulesProvider = rulesProvider;

    this.storeProvider = storeProvider;

    this.localServerProvider = localServerProvider;
  }

  @Override
  public ConnectivityJobHandler get() {
    // Nothing is cached here. Each get() resolves the providers again and constructs a new
    // handler, so whether dependencies are shared between handlers depends on how each provider is
    // bound. The IMitmUtils argument is passed as its Provider, not as a resolved instance, so no
    // IMitmUtils is built at this point and ConnectivityJobHandler decides when to obtain one.
    return newInstance(connectionProvider.get(),
            serverProvider.get(),
            networkUtilsProvider.get(),
            mitmUtilsProvider,
            eventProvider.get(),
            policyProvider.get(),
            settingsProvider.get(),
            rulesProvider.get(),
            storeProvider.get(),
            localServerProvider.get());
  }

  /**
   * Static entry point that only stores the providers and resolves nothing, so building the
   * dependencies waits until get().
   */
  public static CoreJobHandlerFactory create(
          Provider<PersistenceManager> connectionProvider,
          Provider<MitmScheduler> serverProvider,
          Provider<NetworkUtils> networkUtilsProvider,
          Provider<IMitmUtils> mitmUtilsProvider,
          Provider<EventDispatcher> eventProvider,
          Provider<EventReporter> policyProvider,
          Provider<ArpSpoofDetector> settingsProvider,
          Provider<RogueApDetector> rulesProvider,
          Provider<DexExtractor> storeProvider,
          Provider<LocalServerService> localServerProvider) {
    return new CoreJobHandlerFactory(
            connectionProvider, serverProvider, networkUtilsProvider,
            mitmUtilsProvider, eventProvider, policyProvider,
            settingsProvider, rulesProvider, storeProvider, localServerProvider);
  }

  public static ConnectivityJobHandler newInstance(
          PersistenceManager connectionProvider,
          MitmScheduler serverProvider,
          NetworkUtils networkUtilsProvider,
          Provider<IMitmUtils> mitmUtilsProvider,
          EventDispatcher eventProvider,
          EventReporter policyProvider,
          ArpSpoofDetector settingsProvider,
          RogueApDetector rulesProvider,
          DexExtractor storeProvider,
          LocalServerService localServerProvider) {
    // Arguments reach the ConnectivityJobHandler constructor by position and type, not by
    // parameter name, so this order must stay in step with that constructor's parameter list.
    return new ConnectivityJobHandler(
            connectionProvider, serverProvider, networkUtilsProvider,
            mitmUtilsProvider, eventProvider, policyProvider,
            settingsProvider, rulesProvider, storeProvider, localServerProvider);
  }
}
