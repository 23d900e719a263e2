package com.velrino.zonealarm.mobilesecurity.Apps;

import android.content.pm.PackageManager;

import ie.d_2;
import ng.a_2;

/**
 * get() asks packageManagerProvider for a PackageManager on each call and returns a new
 * PackageInspector every time, so instances are never shared.
 */
public final class PackageInspectorFactory implements d_2<PackageInspector> {
  private final a_2<PackageManager> packageManagerProvider;

  public PackageInspectorFactory(a_2<PackageManager> packageManagerProvider) {
    this.packageManagerProvider = packageManagerProvider;
  }

  @Override
  public PackageInspector get() {
    return newInstance(packageManagerProvider.get());
  }

  public static PackageInspectorFactory create(
      a_2<PackageManager> packageManagerProvider) {
    return new PackageInspectorFactory(packageManagerProvider);
  }

  /** Proxies {@link PackageInspector#PackageInspector(PackageManager)}. */
  public static PackageInspector newInstance(PackageManager packageManager) {
    return new PackageInspector(packageManager);
  }
}
