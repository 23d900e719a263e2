/*
 * Dagger factory that builds a new DeviceInfo from the provided Context on each get(); newInstance
 * does the same from a ready Context, and create wraps the provider.
 */
package app.env;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceInfoProvider implements Factory {
  private final Provider<Context> contextProvider;

  public DeviceInfoProvider(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static DeviceInfo newInstance(Context context) {
    return new DeviceInfo(context);
  }

  public static DeviceInfoProvider create(Provider<Context> contextProvider) {
    return new DeviceInfoProvider(contextProvider);
  }

  @Override
  public DeviceInfo get() {
    return newInstance(contextProvider.get());
  }
}
