/*
 * Dagger factory that builds AppUtils from three providers. get() pulls a fresh value from each
 * provider and constructs a new AppUtils on every call. Any reuse of instances depends on how the
 * providers are scoped.
 */
package app.navigation;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppUtilsFactory implements Factory<AppUtils> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<DeviceIdProvider> deviceIdProvider;

  public AppUtilsFactory(Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<DeviceIdProvider> deviceIdProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.deviceIdProvider = deviceIdProvider;
  }

  /**
   * Only stores the providers; nothing is resolved until get() runs.
   */
  public static AppUtilsFactory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<DeviceIdProvider> deviceIdProvider) {
    return new AppUtilsFactory(contextProvider, preferencesProvider, deviceIdProvider);
  }

  /**
   * Lets generated code construct AppUtils directly from dependencies that are already resolved.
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
