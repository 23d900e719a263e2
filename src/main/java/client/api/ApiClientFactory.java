package client.api;

import android.content.Context;

import app.conversion.AppInfo;
import app.env.DeviceInfo;
import app.env.EventLogger;
import com.gallarix.sdk.common.prefs.SdkPreferences;
import ie.d_2;
import ng.a_2;
import transport.Transport;

public final class ApiClientFactory implements d_2<ApiClient> {
  private final a_2<AppInfo> clientProvider;

  private final a_2<SdkPreferences> prefsProvider;

  private final a_2<Transport> policyProvider;

  private final a_2<EventLogger> metricsProvider;

  private final a_2<Context> contextProvider;

  private final a_2<DeviceInfo> appInfoProvider;

  public ApiClientFactory(
      a_2<AppInfo> clientProvider,
      a_2<SdkPreferences> prefsProvider,
      a_2<Transport> policyProvider,
      a_2<EventLogger> metricsProvider,
      a_2<Context> contextProvider,
      a_2<DeviceInfo> appInfoProvider) {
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
      a_2<AppInfo> clientProvider,
      a_2<SdkPreferences> prefsProvider,
      a_2<Transport> policyProvider,
      a_2<EventLogger> metricsProvider,
      a_2<Context> contextProvider,
      a_2<DeviceInfo> appInfoProvider) {
    return new ApiClientFactory(clientProvider, prefsProvider, policyProvider, metricsProvider, contextProvider, appInfoProvider);
  }
}
