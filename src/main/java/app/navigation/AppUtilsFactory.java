package app.navigation;

import android.content.Context;
import android.content.SharedPreferences;

import ie.d_2;

import ng.a_2;

/**
 * get() returns a new AppUtils each call. Each instance shares whatever Context and preferences
 * the providers supply.
 */
public final class AppUtilsFactory implements d_2<AppUtils> {
  private final a_2<Context> contextProvider;

  private final a_2<SharedPreferences> preferencesProvider;

  private final a_2<DeviceIdProvider> deviceIdProvider;

  public AppUtilsFactory(a_2<Context> contextProvider,
      a_2<SharedPreferences> preferencesProvider,
      a_2<DeviceIdProvider> deviceIdProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.deviceIdProvider = deviceIdProvider;
  }

  /**
   * Only stores the providers.
   */
  public static AppUtilsFactory create(a_2<Context> contextProvider,
      a_2<SharedPreferences> preferencesProvider,
      a_2<DeviceIdProvider> deviceIdProvider) {
    return new AppUtilsFactory(contextProvider, preferencesProvider, deviceIdProvider);
  }

  /**
   * Direct construction without providers.
   */
  public static AppUtils newInstance(Context context, SharedPreferences preferences,
      DeviceIdProvider deviceIdProvider) {
    return new AppUtils(context, preferences, deviceIdProvider);
  }

  @Override
  public AppUtils get() {
    return newInstance(contextProvider.get(), preferencesProvider.get(), deviceIdProvider.get());
  }
}
