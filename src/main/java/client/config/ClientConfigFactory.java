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

  private final Provider<SecurityConfigStore> apiInfoProvider;

  private final Provider<PackageManager> packageManagerProvider;

  private final Provider<DeviceInfo> appInfoProvider;

  private final Provider<BaseCaptiveChecker> deviceInfoProvider;

  public ClientConfigFactory(
      Provider<Context> contextProvider,
      Provider<ConnectivityManager> connectivityProvider,
      Provider<SecurityConfigStore> apiInfoProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<DeviceInfo> appInfoProvider,
      Provider<BaseCaptiveChecker> deviceInfoProvider) {
    this.contextProvider = contextProvider;
    this.connectivityProvider = connectivityProvider;
    this.apiInfoProvider = apiInfoProvider;
    this.packageManagerProvider = packageManagerProvider;
    this.appInfoProvider = appInfoProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public ClientConfig get() {
    return newInstance(contextProvider.get(), connectivityProvider.get(), apiInfoProvider.get(), packageManagerProvider.get(), appInfoProvider.get(), deviceInfoProvider.get());
  }

  public static ClientConfig newInstance(Context context, ConnectivityManager connectivityManager, SecurityConfigStore securityConfigStore, PackageManager packageManager, DeviceInfo deviceInfo, BaseCaptiveChecker captiveChecker) {
    return new ClientConfig(context, connectivityManager, securityConfigStore, packageManager, deviceInfo, captiveChecker);
  }

  public static ClientConfigFactory ofProviders(
      Provider<Context> contextProvider,
      Provider<ConnectivityManager> connectivityProvider,
      Provider<SecurityConfigStore> apiInfoProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<DeviceInfo> appInfoProvider,
      Provider<BaseCaptiveChecker> deviceInfoProvider) {
    return new ClientConfigFactory(contextProvider, connectivityProvider, apiInfoProvider, packageManagerProvider, appInfoProvider, deviceInfoProvider);
  }
}
