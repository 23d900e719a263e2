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
  private final Provider<AppInfo> clientProvider;

  private final Provider<SdkPreferences> prefsProvider;

  private final Provider<Transport> policyProvider;

  private final Provider<EventLogger> metricsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<DeviceInfo> appInfoProvider;

  public ApiClientFactory(
      Provider<AppInfo> clientProvider,
      Provider<SdkPreferences> prefsProvider,
      Provider<Transport> policyProvider,
      Provider<EventLogger> metricsProvider,
      Provider<Context> contextProvider,
      Provider<DeviceInfo> appInfoProvider) {
    this.clientProvider = clientProvider;
    this.prefsProvider = prefsProvider;
    this.policyProvider = policyProvider;
    this.metricsProvider = metricsProvider;
    this.contextProvider = contextProvider;
    this.appInfoProvider = appInfoProvider;
  }

  @Override
  public ApiClient get() {
    return create(clientProvider.get(), prefsProvider.get(), policyProvider.get(), metricsProvider.get(), contextProvider.get(), appInfoProvider.get());
  }

  public static ApiClient create(AppInfo appConversion, SdkPreferences prefs, Transport transport, EventLogger metrics, Context context, DeviceInfo appInfo) {
    return new ApiClient(appConversion, prefs, transport, metrics, context, appInfo);
  }

  public static ApiClientFactory createFactory(
      Provider<AppInfo> clientProvider,
      Provider<SdkPreferences> prefsProvider,
      Provider<Transport> policyProvider,
      Provider<EventLogger> metricsProvider,
      Provider<Context> contextProvider,
      Provider<DeviceInfo> appInfoProvider) {
    return new ApiClientFactory(clientProvider, prefsProvider, policyProvider, metricsProvider, contextProvider, appInfoProvider);
  }
}
