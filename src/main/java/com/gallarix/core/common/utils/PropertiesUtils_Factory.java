package com.gallarix.core.common.utils;

import a.c.a.c.c_2;
import a.c.b.a.a_2;

import android.content.res.AssetManager;

/**
 * Every get() builds a new PropertiesUtils, which reloads the asset into the shared static maps.
 */
public final class PropertiesUtils_Factory implements c_2<PropertiesUtils> {
  private final a_2<AssetManager> assetManagerProvider;

  public PropertiesUtils_Factory(a_2<AssetManager> assetManagerProvider) {
    this.assetManagerProvider = assetManagerProvider;
  }

  public static PropertiesUtils_Factory create(a_2<AssetManager> assetManagerProvider) {
    return new PropertiesUtils_Factory(assetManagerProvider);
  }

  @Override
  public PropertiesUtils get() {
    // The AssetManager is taken from the provider on each call, not cached.
    return new PropertiesUtils(assetManagerProvider.get());
  }
}
