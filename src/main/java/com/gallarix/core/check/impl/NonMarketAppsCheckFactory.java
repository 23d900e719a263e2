/*
 * Dagger factory for NonMarketAppsCheck that pulls a Context and a PersistenceManager from its
 * providers.
 */
package com.gallarix.core.check.impl;

import android.content.Context;

import com.gallarix.core.prefs.PersistenceManager;
import dagger.internal.Factory;

public final class NonMarketAppsCheckFactory implements Factory<NonMarketAppsCheck> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<PersistenceManager> securityStateProvider;

  public NonMarketAppsCheckFactory(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PersistenceManager> securityStateProvider) {
    this.contextProvider = contextProvider;
    this.securityStateProvider = securityStateProvider;
  }

  @Override
  public NonMarketAppsCheck get() {
    // Each call queries both providers and returns a new check instance.
    return newInstance(contextProvider.get(), securityStateProvider.get());
  }

  /**
   * Only stores the providers; nothing is requested from them until get runs.
   */
  public static NonMarketAppsCheckFactory create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PersistenceManager> securityStateProvider) {
    return new NonMarketAppsCheckFactory(contextProvider, securityStateProvider);
  }

  /**
   * Builds a check directly from ready values; get delegates here.
   */
  public static NonMarketAppsCheck newInstance(Context context, PersistenceManager securityState) {
    return new NonMarketAppsCheck(context, securityState);
  }
}
