package connectivity;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;

import ie.d_2;

import net.ixrino.NetworkMonitor;

import ng.a_2;

/**
 * Provider-backed factory. Each get() builds a new ConnectivityChangeHandler, so each one keeps
 * its own debounce state.
 */
public final class ConnectivityChangeHandlerFactory implements d_2<ConnectivityChangeHandler> {
  private final a_2<NetworkMonitor> networkUtilsProvider;

  private final a_2<NotificationHelper> notificationManagerProvider;

  public ConnectivityChangeHandlerFactory(
      a_2<NetworkMonitor> networkUtilsProvider,
      a_2<NotificationHelper> notificationManagerProvider) {
    this.networkUtilsProvider = networkUtilsProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  /**
   * Only wraps the providers; nothing is resolved until get() is called.
   */
  public static ConnectivityChangeHandlerFactory create(
      a_2<NetworkMonitor> networkUtilsProvider,
      a_2<NotificationHelper> notificationManagerProvider) {
    return new ConnectivityChangeHandlerFactory(
        networkUtilsProvider,
        notificationManagerProvider);
  }

  /**
   * Skips the providers, for callers that already hold both dependencies.
   */
  public static ConnectivityChangeHandler newInstance(NetworkMonitor networkUtils,
      NotificationHelper zaNotificationManager) {
    return new ConnectivityChangeHandler(networkUtils, zaNotificationManager);
  }

  @Override
  public ConnectivityChangeHandler get() {
    return newInstance(networkUtilsProvider.get(), notificationManagerProvider.get());
  }
}
