/*
 * Supplies an AssetManager by taking Resources from its provider and passing them to
 * AndroidModule.provideAssetManager, which reads getAssets() from them.
 */
package com.gallarix.core.di;

import android.content.res.AssetManager;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AssetManagerFactory implements Factory<AssetManager> {
  private final AndroidModule androidModule;

  private final javax.inject.Provider<Resources> resourcesProvider;

  public AssetManagerFactory(
      AndroidModule androidModule, javax.inject.Provider<Resources> resourcesProvider) {
    this.androidModule = androidModule;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public AssetManager get() {
    // Resources are resolved on each call, so the AssetManager always comes from whatever
    // Resources the provider currently returns.
    return provideAssetManager(androidModule, resourcesProvider.get());
  }

  public static AssetManagerFactory create(
      AndroidModule androidModule, javax.inject.Provider<Resources> resourcesProvider) {
    return new AssetManagerFactory(androidModule, resourcesProvider);
  }

  public static AssetManager provideAssetManager(AndroidModule androidModule, Resources resources) {
    // A null result from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNull(
        androidModule.provideAssetManager(resources),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
