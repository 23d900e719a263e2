package com.gallarix.core.check.impl;

import android.content.Context;

import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.dagger.internal.Factory;

/**
 * Builds a new NonMarketAppsCheck on every get(), resolving the context and persistence providers
 * at that moment.
 */
public final class NonMarketAppsCheckFactory implements Factory<NonMarketAppsCheck> {
  private final l.a.a<Context> contextProvider;

  private final l.a.a<PersistenceManager> securityStateProvider;

  public NonMarketAppsCheckFactory(
      l.a.a<Context> contextProvider,
      l.a.a<PersistenceManager> securityStateProvider) {
    this.contextProvider = contextProvider;
    this.securityStateProvider = securityStateProvider;
  }

  @Override
  public NonMarketAppsCheck get() {
    return newInstance(contextProvider.get(), securityStateProvider.get());
  }

  public static NonMarketAppsCheckFactory create(
      l.a.a<Context> contextProvider,
      l.a.a<PersistenceManager> securityStateProvider) {
    return new NonMarketAppsCheckFactory(contextProvider, securityStateProvider);
  }

  /**
   * Direct construction for callers that already hold both dependencies, without going through
   * providers.
   */
  public static NonMarketAppsCheck newInstance(Context context, PersistenceManager securityState) {
    return new NonMarketAppsCheck(context, securityState);
  }
}
