/*
 * Dagger factory for ApiClient. get() takes one value from each of the six providers and passes
 * them to create, which calls the package-private ApiClient constructor. Nothing is cached here,
 * so every get() builds a new client. createFactory only wraps the providers in a new factory.
 * create can also be called directly when the caller already holds every dependency.
 */
package client.api;

import android.content.Context;

import app.conversion.AppInfo;
import app.env.DeviceInfo;
import app.env.EventLogger;
import com.gallarix.sdk.common.prefs.SdkPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;
import transport.Transport;

public final class ApiClientFactory implements Factory<ApiClient> {
  private final Provider<AppInfo> appInfoProvider;

  private final Provider<SdkPreferences> prefsProvider;

  private final Provider<Transport> transportProvider;

  private final Provider<EventLogger> metricsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<DeviceInfo> deviceInfoProvider;

  public ApiClientFactory(
      Provider<AppInfo> appInfoProvider,
      Provider<SdkPreferences> prefsProvider,
      Provider<Transport> transportProvider,
      Provider<EventLogger> metricsProvider,
      Provider<Context> contextProvider,
      Provider<DeviceInfo> deviceInfoProvider) {
    this.appInfoProvider = appInfoProvider;
    this.prefsProvider = prefsProvider;
    this.transportProvider = transportProvider;
    this.metricsProvider = metricsProvider;
    this.contextProvider = contextProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public ApiClient get() {
    // Each provider is asked again on every call, so any reuse of Transport, preferences or other
    // dependencies depends on how those providers are scoped, not on this factory.
    return create(appInfoProvider.get(), prefsProvider.get(), transportProvider.get(), metricsProvider.get(), contextProvider.get(), deviceInfoProvider.get());
  }

  public static ApiClient create(AppInfo appInfo, SdkPreferences prefs, Transport transport, EventLogger metrics, Context context, DeviceInfo deviceInfo) {
    return new ApiClient(appInfo, prefs, transport, metrics, context, deviceInfo);
  }

  public static ApiClientFactory createFactory(
      Provider<AppInfo> appInfoProvider,
      Provider<SdkPreferences> prefsProvider,
      Provider<Transport> transportProvider,
      Provider<EventLogger> metricsProvider,
      Provider<Context> contextProvider,
      Provider<DeviceInfo> deviceInfoProvider) {
    return new ApiClientFactory(appInfoProvider, prefsProvider, transportProvider, metricsProvider, contextProvider, deviceInfoProvider);
  }
}
