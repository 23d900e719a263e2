/*
 * Dagger factory for AttributeStore: create wraps an AssetManager provider, and each get pulls an
 * AssetManager from it and builds a new store through newInstance.
 */
package com.gallarix.core.attribute;

import android.content.res.AssetManager;

import dagger.internal.Factory;

public final class AttributeStoreFactory implements Factory<AttributeStore> {
  private final javax.inject.Provider<AssetManager> assetManagerProvider;

  public AttributeStoreFactory(javax.inject.Provider<AssetManager> assetManagerProvider) {
    this.assetManagerProvider = assetManagerProvider;
  }

  @Override
  public AttributeStore get() {
    // Each call constructs a new store, which reads the asset again and adds its items to the
    // static maps shared by all stores.
    return newInstance(assetManagerProvider.get());
  }

  public static AttributeStoreFactory create(javax.inject.Provider<AssetManager> assetManagerProvider) {
    return new AttributeStoreFactory(assetManagerProvider);
  }

  public static AttributeStore newInstance(AssetManager assetManager) {
    return new AttributeStore(assetManager);
  }
}
