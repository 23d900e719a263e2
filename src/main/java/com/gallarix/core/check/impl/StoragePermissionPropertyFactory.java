/*
 * Dagger factory for StoragePermissionProperty. Each call to get resolves a PersistenceManager, a
 * Utils and a StorageScanningManager from its providers and builds a new instance through
 * newInstance; create just stores the providers for later resolution.
 */
package com.gallarix.core.check.impl;

import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.storage.StorageScanningManager;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoragePermissionPropertyFactory implements Factory<StoragePermissionProperty> {
  private final Provider<PersistenceManager> storeProvider;

  private final Provider<Utils> utilsProvider;

  private final Provider<StorageScanningManager> featureFlagsProvider;

  public StoragePermissionPropertyFactory(Provider<PersistenceManager> storeProvider,
      Provider<Utils> utilsProvider, Provider<StorageScanningManager> featureFlagsProvider) {
    this.storeProvider = storeProvider;
    this.utilsProvider = utilsProvider;
    this.featureFlagsProvider = featureFlagsProvider;
  }

  @Override
  public StoragePermissionProperty get() {
    // Providers are queried on every call, so whatever scope they enforce decides whether
    // dependencies are shared between instances.
    return newInstance(storeProvider.get(), utilsProvider.get(), featureFlagsProvider.get());
  }

  public static StoragePermissionPropertyFactory create(Provider<PersistenceManager> storeProvider,
      Provider<Utils> utilsProvider, Provider<StorageScanningManager> featureFlagsProvider) {
    return new StoragePermissionPropertyFactory(storeProvider, utilsProvider, featureFlagsProvider);
  }

  /**
   * Direct construction path that skips the providers; the StorageScanningManager argument becomes
   * the feature flag source.
   */
  public static StoragePermissionProperty newInstance(PersistenceManager store, Utils utils,
      StorageScanningManager featureFlags) {
    return new StoragePermissionProperty(store, utils, featureFlags);
  }
}
