/*
 * Supplies PropertiesUtils objects to Dagger injection by keeping an AssetManager provider and
 * creating a new instance on every get call.
 */
package com.gallarix.core.common.utils;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.res.AssetManager;

public final class PropertiesUtils_Factory implements Factory<PropertiesUtils> {
  private final Provider<AssetManager> assetManagerProvider;

  public PropertiesUtils_Factory(Provider<AssetManager> assetManagerProvider) {
    this.assetManagerProvider = assetManagerProvider;
  }

  public static PropertiesUtils_Factory create(Provider<AssetManager> assetManagerProvider) {
    return new PropertiesUtils_Factory(assetManagerProvider);
  }

  @Override
  public PropertiesUtils get() {
    // Each call runs the constructor again, which reloads the asset file into the static maps that
    // all instances share.
    return new PropertiesUtils(assetManagerProvider.get());
  }
}
