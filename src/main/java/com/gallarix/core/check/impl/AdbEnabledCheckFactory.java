/*
 * Dagger factory that builds AdbEnabledCheck from a Context provider and a PersistenceManager
 * provider; create wraps the providers, and get asks both for values on every call.
 */
package com.gallarix.core.check.impl;

import android.content.Context;

import dagger.internal.Factory;
import com.gallarix.core.prefs.PersistenceManager;

public final class AdbEnabledCheckFactory implements Factory<AdbEnabledCheck> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<PersistenceManager> securityStateProvider;

  public AdbEnabledCheckFactory(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PersistenceManager> securityStateProvider) {
    this.contextProvider = contextProvider;
    this.securityStateProvider = securityStateProvider;
  }

  @Override
  public AdbEnabledCheck get() {
    // A new check is constructed on each call; whether the Context and PersistenceManager are
    // shared between checks depends on what the providers return.
    return newInstance(contextProvider.get(), securityStateProvider.get());
  }

  public static AdbEnabledCheckFactory create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PersistenceManager> securityStateProvider) {
    return new AdbEnabledCheckFactory(contextProvider, securityStateProvider);
  }

  /**
   * Lets callers build a check directly from ready values without providers; get delegates here.
   */
  public static AdbEnabledCheck newInstance(Context context, PersistenceManager securityState) {
    return new AdbEnabledCheck(context, securityState);
  }
}
