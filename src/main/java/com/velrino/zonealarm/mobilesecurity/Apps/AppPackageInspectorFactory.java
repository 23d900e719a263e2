/*
 * Creates AppPackageInspector instances from an injected provider field that supplies the
 * PackageManager.
 */
package com.velrino.zonealarm.mobilesecurity.Apps;

import android.content.pm.PackageManager;

import com.gallarix.dagger.internal.Factory;

import l.a.a;

public final class AppPackageInspectorFactory implements Factory<AppPackageInspector> {
  private final a<PackageManager> provider;

  public AppPackageInspectorFactory(a<PackageManager> provider) {
    this.provider = provider;
  }

  @Override
  public AppPackageInspector get() {
    // Calls provider.get() on each call, and newInstance always constructs, so every get() returns
    // a new inspector.
    return newInstance(provider.get());
  }

  public static AppPackageInspectorFactory create(a<PackageManager> provider) {
    return new AppPackageInspectorFactory(provider);
  }

  /**
   * Static path for callers that already hold a PackageManager.
   */
  public static AppPackageInspector newInstance(PackageManager packageManager) {
    return new AppPackageInspector(packageManager);
  }
}
