/*
 * Dagger factory for DeveloperModeCheck, built from a Context provider and a PersistenceManager
 * provider.
 */
package com.gallarix.core.check.impl;

import android.content.Context;

import com.gallarix.core.prefs.PersistenceManager;
import dagger.internal.Factory;

public final class DeveloperModeCheckFactory implements Factory<DeveloperModeCheck> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<PersistenceManager> securityStateProvider;

  public DeveloperModeCheckFactory(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PersistenceManager> securityStateProvider) {
    this.contextProvider = contextProvider;
    this.securityStateProvider = securityStateProvider;
  }

  @Override
  public DeveloperModeCheck get() {
    // Pulls fresh values from both providers and constructs a new check on every call.
    return newInstance(contextProvider.get(), securityStateProvider.get());
  }

  /**
   * Only wraps the providers; nothing is read from them until get runs.
   */
  public static DeveloperModeCheckFactory create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PersistenceManager> securityStateProvider) {
    return new DeveloperModeCheckFactory(contextProvider, securityStateProvider);
  }

  /**
   * Builds a check straight from a Context and a PersistenceManager, bypassing the providers.
   */
  public static DeveloperModeCheck newInstance(Context context, PersistenceManager securityState) {
    return new DeveloperModeCheck(context, securityState);
  }
}
