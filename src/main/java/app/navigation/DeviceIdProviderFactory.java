/*
 * Dagger factory for DeviceIdProvider. Each get() resolves the Context provider and builds a new
 * DeviceIdProvider, so the in-memory cache belongs to each instance while the stored id is shared
 * through preferences.
 */
package app.navigation;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceIdProviderFactory implements Factory<DeviceIdProvider> {
  private final Provider<Context> contextProvider;

  public DeviceIdProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static DeviceIdProviderFactory create(Provider<Context> contextProvider) {
    return new DeviceIdProviderFactory(contextProvider);
  }

  public static DeviceIdProvider newInstance(Context context) {
    return new DeviceIdProvider(context);
  }

  @Override
  public DeviceIdProvider get() {
    return newInstance(contextProvider.get());
  }
}
