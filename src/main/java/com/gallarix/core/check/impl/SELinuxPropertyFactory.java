/*
 * Dagger factory that builds SELinuxProperty. get asks both providers for a PersistenceManager and
 * an AttributeStore on each call and passes them to newInstance, so every call returns a new
 * instance.
 */
package com.gallarix.core.check.impl;

import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.attribute.AttributeStore;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SELinuxPropertyFactory implements Factory<SELinuxProperty> {
  private final Provider<PersistenceManager> storeProvider;

  private final Provider<AttributeStore> helperProvider;

  public SELinuxPropertyFactory(Provider<PersistenceManager> storeProvider, Provider<AttributeStore> helperProvider) {
    this.storeProvider = storeProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public SELinuxProperty get() {
    return newInstance(storeProvider.get(), helperProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get is called on the returned factory.
   */
  public static SELinuxPropertyFactory create(Provider<PersistenceManager> storeProvider, Provider<AttributeStore> helperProvider) {
    return new SELinuxPropertyFactory(storeProvider, helperProvider);
  }

  public static SELinuxProperty newInstance(PersistenceManager store, AttributeStore helper) {
    return new SELinuxProperty(store, helper);
  }
}
