/*
 * Supplies a PackageManager by resolving a Context and passing it to
 * AndroidModule.providePackageManager, which returns getPackageManager() of that Context.
 */
package com.gallarix.core.di;

import android.content.Context;
import android.content.pm.PackageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PackageManagerFactory implements Factory<PackageManager> {
  private final AndroidModule androidModule;

  private final javax.inject.Provider<Context> contextProvider;

  public PackageManagerFactory(AndroidModule androidModule, javax.inject.Provider<Context> contextProvider) {
    this.androidModule = androidModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public PackageManager get() {
    // The Context is looked up on every call, and no PackageManager is cached here.
    return providePackageManager(androidModule, contextProvider.get());
  }

  public static PackageManagerFactory create(
      AndroidModule androidModule, javax.inject.Provider<Context> contextProvider) {
    return new PackageManagerFactory(androidModule, contextProvider);
  }

  public static PackageManager providePackageManager(
      AndroidModule androidModule, Context context) {
    // A null from the module fails fast as a NullPointerException instead of reaching an injection
    // site.
    return Preconditions.checkNotNull(
        androidModule.providePackageManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
