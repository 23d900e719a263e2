package client.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import app.env.BaseCaptiveChecker;
import app.env.DeviceInfo;
import app.events.SecurityConfigStore;
import ie.d_2;
import ng.a_2;

public final class ClientConfigFactory implements d_2<ClientConfig> {
  private final a_2<Context> contextProvider;

  private final a_2<ConnectivityManager> connectivityProvider;

  private final a_2<SecurityConfigStore> apiInfoProvider;

  private final a_2<PackageManager> packageManagerProvider;

  private final a_2<DeviceInfo> appInfoProvider;

  private final a_2<BaseCaptiveChecker> deviceInfoProvider;

  public ClientConfigFactory(
      a_2<Context> contextProvider,
      a_2<ConnectivityManager> connectivityProvider,
      a_2<SecurityConfigStore> apiInfoProvider,
      a_2<PackageManager> packageManagerProvider,
      a_2<DeviceInfo> appInfoProvider,
      a_2<BaseCaptiveChecker> deviceInfoProvider) {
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
      a_2<Context> contextProvider,
      a_2<ConnectivityManager> connectivityProvider,
      a_2<SecurityConfigStore> apiInfoProvider,
      a_2<PackageManager> packageManagerProvider,
      a_2<DeviceInfo> appInfoProvider,
      a_2<BaseCaptiveChecker> deviceInfoProvider) {
    return new ClientConfigFactory(contextProvider, connectivityProvider, apiInfoProvider, packageManagerProvider, appInfoProvider, deviceInfoProvider);
  }
}
