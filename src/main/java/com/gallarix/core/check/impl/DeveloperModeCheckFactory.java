package com.gallarix.core.check.impl;

import android.content.Context;

import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.dagger.internal.Factory;

/**
 * Builds a new DeveloperModeCheck on every get(), resolving the context and persistence providers
 * at that moment.
 */
public final class DeveloperModeCheckFactory implements Factory<DeveloperModeCheck> {
  private final l.a.a<Context> contextProvider;

  private final l.a.a<PersistenceManager> securityStateProvider;

  public DeveloperModeCheckFactory(
      l.a.a<Context> contextProvider,
      l.a.a<PersistenceManager> securityStateProvider) {
    this.contextProvider = contextProvider;
    this.securityStateProvider = securityStateProvider;
  }

  @Override
  public DeveloperModeCheck get() {
    return newInstance(contextProvider.get(), securityStateProvider.get());
  }

  public static DeveloperModeCheckFactory create(
      l.a.a<Context> contextProvider,
      l.a.a<PersistenceManager> securityStateProvider) {
    return new DeveloperModeCheckFactory(contextProvider, securityStateProvider);
  }

  /**
   * Direct construction for callers that already hold both dependencies, without going through
   * providers.
   */
  public static DeveloperModeCheck newInstance(Context context, PersistenceManager securityState) {
    return new DeveloperModeCheck(context, securityState);
  }
}
