/*
 * Dagger factory that builds a new PackageInspector around the PackageManager its provider
 * supplies, each time get() is called.
 */
package com.velrino.zonealarm.mobilesecurity.Apps;

import android.content.pm.PackageManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PackageInspectorFactory implements Factory<PackageInspector> {
  private final Provider<PackageManager> packageManagerProvider;

  public PackageInspectorFactory(Provider<PackageManager> packageManagerProvider) {
    this.packageManagerProvider = packageManagerProvider;
  }

  @Override
  public PackageInspector get() {
    // The provider is queried on each call, so every result is a separate PackageInspector
    // instance.
    return newInstance(packageManagerProvider.get());
  }

  public static PackageInspectorFactory create(
      Provider<PackageManager> packageManagerProvider) {
    return new PackageInspectorFactory(packageManagerProvider);
  }

  /** Proxies {@link PackageInspector#PackageInspector(PackageManager)}. */
  public static PackageInspector newInstance(PackageManager packageManager) {
    return new PackageInspector(packageManager);
  }
}
