/*
 * Dagger factory for ScreenLockProperty. get resolves a Context and a PersistenceManager from its
 * providers on every call and builds a new instance, while create wraps the providers and
 * newInstance builds one directly from given dependencies.
 */
package com.gallarix.core.check.impl;

import android.content.Context;

import com.gallarix.core.prefs.PersistenceManager;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScreenLockPropertyFactory implements Factory<ScreenLockProperty> {
  private final Provider<Context> contextProvider;

  private final Provider<PersistenceManager> storeProvider;

  public ScreenLockPropertyFactory(Provider<Context> contextProvider,
      Provider<PersistenceManager> storeProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public ScreenLockProperty get() {
    return newInstance(contextProvider.get(), storeProvider.get());
  }

  public static ScreenLockPropertyFactory create(Provider<Context> contextProvider,
      Provider<PersistenceManager> storeProvider) {
    return new ScreenLockPropertyFactory(contextProvider, storeProvider);
  }

  public static ScreenLockProperty newInstance(Context context, PersistenceManager store) {
    return new ScreenLockProperty(context, store);
  }
}
