package connectivity;

import android.net.ConnectivityManager;

import ie.d_2;

import net.ixrino.NetworkMonitor;

import ng.a_2;

/**
 * get() builds a new monitor from fresh provider values. Each monitor holds whichever handler
 * instance its provider returns.
 */
public final class NetworkChangeMonitorFactory implements d_2<NetworkChangeMonitor> {
  private final a_2<ConnectivityManager> connectivityManagerProvider;

  private final a_2<NetworkMonitor> networkUtilsProvider;

  private final a_2<ConnectivityChangeHandler> handlerProvider;

  public NetworkChangeMonitorFactory(a_2<ConnectivityManager> connectivityManagerProvider,
      a_2<NetworkMonitor> networkUtilsProvider,
      a_2<ConnectivityChangeHandler> handlerProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.handlerProvider = handlerProvider;
  }

  /**
   * Only stores the providers; nothing is created here.
   */
  public static NetworkChangeMonitorFactory create(
      a_2<ConnectivityManager> connectivityManagerProvider,
      a_2<NetworkMonitor> networkUtilsProvider,
      a_2<ConnectivityChangeHandler> handlerProvider) {
    return new NetworkChangeMonitorFactory(
        connectivityManagerProvider,
        networkUtilsProvider,
        handlerProvider);
  }

  /**
   * Direct construction, bypassing the providers.
   */
  public static NetworkChangeMonitor newInstance(ConnectivityManager connectivityManager,
      NetworkMonitor networkUtils, ConnectivityChangeHandler connectivityChangeHandler) {
    return new NetworkChangeMonitor(
        connectivityManager,
        networkUtils,
        connectivityChangeHandler);
  }

  /**
   * Not cached; every call registers nothing until startMonitoring() is called on the result.
   */
  @Override
  public NetworkChangeMonitor get() {
    return newInstance(
        connectivityManagerProvider.get(),
        networkUtilsProvider.get(),
        handlerProvider.get());
  }
}
