package app.navigation;

import android.content.Context;

import ie.d_2;

import ng.a_2;

/**
 * get() makes a new DeviceIdProvider each call; their in-memory caches are separate, but they
 * share the persisted id.
 */
public final class DeviceIdProviderFactory implements d_2<DeviceIdProvider> {
  private final a_2<Context> contextProvider;

  public DeviceIdProviderFactory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static DeviceIdProviderFactory create(a_2<Context> contextProvider) {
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
