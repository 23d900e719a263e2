package com.gallarix.core.config;

import android.content.Context;

import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.download.DexKeyProvider;
import dagger.internal.Factory;

/**
 * Injection factory. Each get() builds a separate DexExtractor, so the dexVerified cache and the
 * lock belong to one instance and are not shared.
 */
public final class DexExtractorFactory
    implements Factory<DexExtractor> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<PersistenceManager> settingsProvider;

  private final javax.inject.Provider<Utils> utilsProvider;

  private final javax.inject.Provider<DexKeyProvider> keyProviderProvider;

  public DexExtractorFactory(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PersistenceManager> settingsProvider,
      javax.inject.Provider<Utils> utilsProvider,
      javax.inject.Provider<DexKeyProvider> keyProviderProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.utilsProvider = utilsProvider;
    this.keyProviderProvider = keyProviderProvider;
  }

  @Override
  public DexExtractor get() {
    // Providers are resolved on every call, so each dependency's scope is decided by its provider,
    // not here.
    return newInstance(
        contextProvider.get(),
        settingsProvider.get(),
        utilsProvider.get(),
        keyProviderProvider.get());
  }

  public static DexExtractorFactory create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PersistenceManager> settingsProvider,
      javax.inject.Provider<Utils> utilsProvider,
      javax.inject.Provider<DexKeyProvider> keyProviderProvider) {
    return new DexExtractorFactory(
        contextProvider, settingsProvider, utilsProvider, keyProviderProvider);
  }

  /**
   * Argument order matches the DexExtractor constructor: context, settings, utils, keyProvider.
   */
  public static DexExtractor newInstance(
      Context context,
      PersistenceManager settings,
      Utils utils,
      DexKeyProvider keyProvider) {
    return new DexExtractor(context, settings, utils, keyProvider);
  }
}
