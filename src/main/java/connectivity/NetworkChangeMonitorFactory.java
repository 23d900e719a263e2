/*
 * Dagger factory that builds a NetworkChangeMonitor from providers for ConnectivityManager,
 * NetworkMonitor and ConnectivityChangeHandler. get() resolves all three and returns a new monitor
 * each time, not yet registered, so the caller still has to call startMonitoring. Whether the
 * monitor shares its handler with other users depends on how the handler provider is scoped.
 */
package connectivity;

import android.net.ConnectivityManager;

import dagger.internal.Factory;

import net.ixrino.NetworkMonitor;

import javax.inject.Provider;

public final class NetworkChangeMonitorFactory implements Factory<NetworkChangeMonitor> {
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<NetworkMonitor> networkUtilsProvider;

  private final Provider<ConnectivityChangeHandler> handlerProvider;

  public NetworkChangeMonitorFactory(Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<NetworkMonitor> networkUtilsProvider,
      Provider<ConnectivityChangeHandler> handlerProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.handlerProvider = handlerProvider;
  }

  /**
   * Only stores the providers; no dependency is resolved at creation.
   */
  public static NetworkChangeMonitorFactory create(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<NetworkMonitor> networkUtilsProvider,
      Provider<ConnectivityChangeHandler> handlerProvider) {
    return new NetworkChangeMonitorFactory(
        connectivityManagerProvider,
        networkUtilsProvider,
        handlerProvider);
  }

  /**
   * Constructs the monitor directly from dependencies that are already resolved, without using the
   * providers.
   */
  public static NetworkChangeMonitor newInstance(ConnectivityManager connectivityManager,
      NetworkMonitor networkUtils, ConnectivityChangeHandler connectivityChangeHandler) {
    return new NetworkChangeMonitor(
        connectivityManager,
        networkUtils,
        connectivityChangeHandler);
  }

  @Override
  public NetworkChangeMonitor get() {
    return newInstance(
        connectivityManagerProvider.get(),
        networkUtilsProvider.get(),
        handlerProvider.get());
  }
}
