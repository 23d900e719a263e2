/*
 * Dagger factory for ClientConfig. get() asks each of the six providers for a value and passes
 * them, in constructor order, to newInstance, which builds a new ClientConfig. ofProviders only
 * wraps the providers in a new factory. Nothing is cached, so every get() yields a separate
 * ClientConfig and calls each provider once.
 */
package client.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import app.env.BaseCaptiveChecker;
import app.env.DeviceInfo;
import app.events.SecurityConfigStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ClientConfigFactory implements Factory<ClientConfig> {
  private final Provider<Context> contextProvider;

  private final Provider<ConnectivityManager> connectivityProvider;

  private final Provider<SecurityConfigStore> securityConfigStoreProvider;

  private final Provider<PackageManager> packageManagerProvider;

  private final Provider<DeviceInfo> deviceInfoProvider;

  private final Provider<BaseCaptiveChecker> captiveCheckerProvider;

  public ClientConfigFactory(
      Provider<Context> contextProvider,
      Provider<ConnectivityManager> connectivityProvider,
      Provider<SecurityConfigStore> securityConfigStoreProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<BaseCaptiveChecker> captiveCheckerProvider) {
    this.contextProvider = contextProvider;
    this.connectivityProvider = connectivityProvider;
    this.securityConfigStoreProvider = securityConfigStoreProvider;
    this.packageManagerProvider = packageManagerProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.captiveCheckerProvider = captiveCheckerProvider;
  }

  @Override
  public ClientConfig get() {
    // Providers are called in argument order. If one throws, creation stops before the constructor
    // runs and the later providers are not asked.
    return newInstance(contextProvider.get(), connectivityProvider.get(), securityConfigStoreProvider.get(), packageManagerProvider.get(), deviceInfoProvider.get(), captiveCheckerProvider.get());
  }

  /**
   * Usable without providers when the caller already holds every dependency; it adds no checks of
   * its own.
   */
  public static ClientConfig newInstance(Context context, ConnectivityManager connectivityManager, SecurityConfigStore securityConfigStore, PackageManager packageManager, DeviceInfo deviceInfo, BaseCaptiveChecker captiveChecker) {
    return new ClientConfig(context, connectivityManager, securityConfigStore, packageManager, deviceInfo, captiveChecker);
  }

  /**
   * Does the same job as createFactory in the other factories here, under a different name.
   */
  public static ClientConfigFactory ofProviders(
      Provider<Context> contextProvider,
      Provider<ConnectivityManager> connectivityProvider,
      Provider<SecurityConfigStore> securityConfigStoreProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<BaseCaptiveChecker> captiveCheckerProvider) {
    return new ClientConfigFactory(contextProvider, connectivityProvider, securityConfigStoreProvider, packageManagerProvider, deviceInfoProvider, captiveCheckerProvider);
  }
}
