/*
 * Dagger factory that builds a ConnectivityChangeHandler from a NetworkMonitor provider and a
 * NotificationHelper provider. get() resolves both and constructs a new handler each time. The
 * constructor reads the current connection type immediately, so building a handler queries the
 * network state. Each handler has its own debounce counter and its own main-looper Handler.
 */
package connectivity;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;

import dagger.internal.Factory;

import net.ixrino.NetworkMonitor;

import javax.inject.Provider;

public final class ConnectivityChangeHandlerFactory implements Factory<ConnectivityChangeHandler> {
  private final Provider<NetworkMonitor> networkUtilsProvider;

  private final Provider<NotificationHelper> notificationManagerProvider;

  public ConnectivityChangeHandlerFactory(
      Provider<NetworkMonitor> networkUtilsProvider,
      Provider<NotificationHelper> notificationManagerProvider) {
    this.networkUtilsProvider = networkUtilsProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  /**
   * Only wraps the providers; nothing is resolved until get() runs.
   */
  public static ConnectivityChangeHandlerFactory create(
      Provider<NetworkMonitor> networkUtilsProvider,
      Provider<NotificationHelper> notificationManagerProvider) {
    return new ConnectivityChangeHandlerFactory(
        networkUtilsProvider,
        notificationManagerProvider);
  }

  public static ConnectivityChangeHandler newInstance(NetworkMonitor networkUtils,
      NotificationHelper zaNotificationManager) {
    return new ConnectivityChangeHandler(networkUtils, zaNotificationManager);
  }

  @Override
  public ConnectivityChangeHandler get() {
    return newInstance(networkUtilsProvider.get(), notificationManagerProvider.get());
  }
}
