/*
 * A Dagger factory that builds ConnectivityChangeJobHandler from twelve providers. get() resolves
 * every provider on each call and passes the results to newInstance, so whether dependencies are
 * shared depends on each provider's scope. The static create wraps a set of providers, and
 * newInstance builds a handler straight from dependencies that already exist. The argument order
 * follows the handler constructor, where MitmScheduler is fifth and RetryMsgQueueJob comes before
 * EventMsgQueueJob.
 */
package com.gallarix.core.jobs.connectivity;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.network.EventReporter;
import com.gallarix.core.network.MitmScheduler;
import com.gallarix.core.monitor.ConnectivityMonitor;
import com.gallarix.core.retry.EventMsgQueueJob;
import com.gallarix.core.retry.RetryMsgQueueJob;
import com.gallarix.core.server.LocalServerService;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectivityChangeJobHandler_Factory implements Factory<ConnectivityChangeJobHandler> {
  /**
   * Each field holds the provider for one constructor argument. None is resolved until get() is
   * called.
   */
  private final Provider<Utils> utilsProvider;

  private final Provider<PersistenceManager> settingsProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<MitmScheduler> wifiMitigationProvider;

  private final Provider<RetryMsgQueueJob> retrySchedulerProvider;

  private final Provider<EventMsgQueueJob> jobSchedulerProvider;

  private final Provider<ConnectivityMonitor> serverUpdaterProvider;

  private final Provider<IJobEnqueue> jobEnqueueProvider;

  private final Provider<LocalServerService> localServerProvider;

  private final Provider<EventReporter> wifiStateListenerProvider;

  private final Provider<WifiManager> wifiManagerProvider;

  public ConnectivityChangeJobHandler_Factory(
      Provider<Utils> utilsProvider,
      Provider<PersistenceManager> settingsProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<MitmScheduler> wifiMitigationProvider,
      Provider<RetryMsgQueueJob> retrySchedulerProvider,
      Provider<EventMsgQueueJob> jobSchedulerProvider,
      Provider<ConnectivityMonitor> serverUpdaterProvider,
      Provider<IJobEnqueue> jobEnqueueProvider,
      Provider<LocalServerService> localServerProvider,
      Provider<EventReporter> wifiStateListenerProvider,
      Provider<WifiManager> wifiManagerProvider) {
    this.utilsProvider = utilsProvider;
    this.settingsProvider = settingsProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.wifiMitigationProvider = wifiMitigationProvider;
    this.retrySchedulerProvider = retrySchedulerProvider;
    this.jobSchedulerProvider = jobSchedulerProvider;
    this.serverUpdaterProvider = serverUpdaterProvider;
    this.jobEnqueueProvider = jobEnqueueProvider;
    this.localServerProvider = localServerProvider;
    this.wifiStateListenerProvider = wifiStateListenerProvider;
    this.wifiManagerProvider = wifiManagerProvider;
  }

  /**
   * Each call builds a new handler and calls the twelve Provider.get() methods in constructor
   * order. A provider that throws stops the construction.
   */
  @Override
  public ConnectivityChangeJobHandler get() {
    return newInstance(
        utilsProvider.get(),
        settingsProvider.get(),
        networkUtilsProvider.get(),
        connectivityManagerProvider.get(),
        wifiMitigationProvider.get(),
        retrySchedulerProvider.get(),
        jobSchedulerProvider.get(),
        serverUpdaterProvider.get(),
        jobEnqueueProvider.get(),
        localServerProvider.get(),
        wifiStateListenerProvider.get(),
        wifiManagerProvider.get());
  }

  /**
   * Static entry point that does the same as calling the constructor with the same providers.
   */
  public static ConnectivityChangeJobHandler_Factory create(
      Provider<Utils> utilsProvider,
      Provider<PersistenceManager> settingsProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<MitmScheduler> wifiMitigationProvider,
      Provider<RetryMsgQueueJob> retrySchedulerProvider,
      Provider<EventMsgQueueJob> jobSchedulerProvider,
      Provider<ConnectivityMonitor> serverUpdaterProvider,
      Provider<IJobEnqueue> jobEnqueueProvider,
      Provider<LocalServerService> localServerProvider,
      Provider<EventReporter> wifiStateListenerProvider,
      Provider<WifiManager> wifiManagerProvider) {
    return new ConnectivityChangeJobHandler_Factory(
        utilsProvider,
        settingsProvider,
        networkUtilsProvider,
        connectivityManagerProvider,
        wifiMitigationProvider,
        retrySchedulerProvider,
        jobSchedulerProvider,
        serverUpdaterProvider,
        jobEnqueueProvider,
        localServerProvider,
        wifiStateListenerProvider,
        wifiManagerProvider);
  }

  /**
   * Lets a caller that already holds every dependency build the handler without any providers.
   */
  public static ConnectivityChangeJobHandler newInstance(
      Utils utils,
      PersistenceManager settings,
      NetworkUtils networkUtils,
      ConnectivityManager connectivityManager,
      MitmScheduler wifiMitigation,
      RetryMsgQueueJob retryScheduler,
      EventMsgQueueJob jobScheduler,
      ConnectivityMonitor serverUpdater,
      IJobEnqueue jobEnqueue,
      LocalServerService localServer,
      EventReporter wifiStateListener,
      WifiManager wifiManager) {
    // The order mirrors the constructor. The two queue parameters have different types, so
    // swapping them fails to compile rather than mixing them up silently.
    return new ConnectivityChangeJobHandler(
        utils,
        settings,
        networkUtils,
        connectivityManager,
        wifiMitigation,
        retryScheduler,
        jobScheduler,
        serverUpdater,
        jobEnqueue,
        localServer,
        wifiStateListener,
        wifiManager);
  }
}
