package app.env;

import android.content.Context;

import ie.d_2;

import ng.a_2;

/**
 * Each get() makes a new DeviceInfo, so the lazily cached version is not shared between instances.
 */
public final class DeviceInfoProvider implements d_2 {
  private final a_2<Context> contextProvider;

  public DeviceInfoProvider(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static DeviceInfo newInstance(Context context) {
    return new DeviceInfo(context);
  }

  public static DeviceInfoProvider create(a_2<Context> contextProvider) {
    return new DeviceInfoProvider(contextProvider);
  }

  @Override
  public DeviceInfo get() {
    return newInstance(contextProvider.get());
  }
}
