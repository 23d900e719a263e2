/*
 * Dagger factory for WifiManager that takes no providers. Each get calls
 * AndroidModule.provideWifiManager through the static helper with the module alone.
 */
package com.gallarix.core.di;

import android.net.wifi.WifiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WifiManagerFactory implements Factory<WifiManager> {
  private final AndroidModule module;

  public WifiManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public WifiManager get() {
    return provideWifiManager(module);
  }

  public static WifiManagerFactory create(AndroidModule module) {
    return new WifiManagerFactory(module);
  }

  public static WifiManager provideWifiManager(AndroidModule instance) {
    // A null WifiManager from the module throws here rather than being injected.
    return Preconditions.checkNotNull(instance.provideWifiManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
