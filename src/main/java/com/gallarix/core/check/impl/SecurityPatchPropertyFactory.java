/*
 * Dagger factory for SecurityPatchProperty. get pulls a PersistenceManager, an AttributeStore and
 * a TimeUtils from their providers on each call and hands them to newInstance, so callers get a
 * fresh instance each time; create only wraps the three providers.
 */
package com.gallarix.core.check.impl;

import com.gallarix.core.config.TimeUtils;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.attribute.AttributeStore;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecurityPatchPropertyFactory implements Factory<SecurityPatchProperty> {
  private final Provider<PersistenceManager> storeProvider;

  private final Provider<AttributeStore> helperProvider;

  private final Provider<TimeUtils> checkerProvider;

  public SecurityPatchPropertyFactory(Provider<PersistenceManager> storeProvider,
      Provider<AttributeStore> helperProvider, Provider<TimeUtils> checkerProvider) {
    this.storeProvider = storeProvider;
    this.helperProvider = helperProvider;
    this.checkerProvider = checkerProvider;
  }

  @Override
  public SecurityPatchProperty get() {
    return newInstance(storeProvider.get(), helperProvider.get(), checkerProvider.get());
  }

  public static SecurityPatchPropertyFactory create(Provider<PersistenceManager> storeProvider,
      Provider<AttributeStore> helperProvider, Provider<TimeUtils> checkerProvider) {
    return new SecurityPatchPropertyFactory(storeProvider, helperProvider, checkerProvider);
  }

  /**
   * Builds the instance from dependencies already in hand, without touching any provider; the
   * argument order matches the SecurityPatchProperty constructor.
   */
  public static SecurityPatchProperty newInstance(PersistenceManager store, AttributeStore helper,
      TimeUtils checker) {
    return new SecurityPatchProperty(store, helper, checker);
  }
}
