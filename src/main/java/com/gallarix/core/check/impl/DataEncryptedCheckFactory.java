/*
 * Dagger factory for DataEncryptedCheck, taking providers for the PersistenceManager and for the
 * AttributeStore that the check uses to destroy its getprop process.
 */
package com.gallarix.core.check.impl;

import com.gallarix.core.attribute.AttributeStore;
import com.gallarix.core.prefs.PersistenceManager;
import dagger.internal.Factory;

public final class DataEncryptedCheckFactory implements Factory<DataEncryptedCheck> {
  private final javax.inject.Provider<PersistenceManager> securityStateProvider;

  private final javax.inject.Provider<AttributeStore> attributeStoreProvider;

  public DataEncryptedCheckFactory(
      javax.inject.Provider<PersistenceManager> securityStateProvider,
      javax.inject.Provider<AttributeStore> attributeStoreProvider) {
    this.securityStateProvider = securityStateProvider;
    this.attributeStoreProvider = attributeStoreProvider;
  }

  @Override
  public DataEncryptedCheck get() {
    // Both providers are queried on each call, and each call returns a new check; if the
    // AttributeStore provider builds a new store, that store also reloads the attributes asset.
    return newInstance(securityStateProvider.get(), attributeStoreProvider.get());
  }

  public static DataEncryptedCheckFactory create(
      javax.inject.Provider<PersistenceManager> securityStateProvider,
      javax.inject.Provider<AttributeStore> attributeStoreProvider) {
    return new DataEncryptedCheckFactory(securityStateProvider, attributeStoreProvider);
  }

  /**
   * Direct construction from ready values, used by get.
   */
  public static DataEncryptedCheck newInstance(PersistenceManager securityState,
      AttributeStore attributeStore) {
    return new DataEncryptedCheck(securityState, attributeStore);
  }
}
