/*
 * Dagger factory that produces IMitmUtils. Each get call pulls a DexExtractor, NetworkUtils,
 * ConnectivityManager and SdkLogger from their providers and passes them through the static helper
 * to CoreModule.provideMitmUtils. Because that method caches its result on the module, repeated
 * gets return the same loaded instance once a load has succeeded. The providers are still queried
 * on every call.
 */
package com.gallarix.core.di;

import android.net.ConnectivityManager;

import com.gallarix.core.common.utils.IMitmUtils;
import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.config.DexExtractor;
import com.gallarix.core.logging.SdkLogger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MitmUtilsFactory implements Factory<IMitmUtils> {
  private final CoreModule module;

  private final javax.inject.Provider<DexExtractor> libraryLoaderProvider;

  private final javax.inject.Provider<NetworkUtils> networkUtilsProvider;

  private final javax.inject.Provider<ConnectivityManager> connectivityManagerProvider;

  private final javax.inject.Provider<SdkLogger> loggerProvider;

  public MitmUtilsFactory(CoreModule module, javax.inject.Provider<DexExtractor> libraryLoaderProvider,
      javax.inject.Provider<NetworkUtils> networkUtilsProvider,
      javax.inject.Provider<ConnectivityManager> connectivityManagerProvider, javax.inject.Provider<SdkLogger> loggerProvider) {
    this.module = module;
    this.libraryLoaderProvider = libraryLoaderProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public IMitmUtils get() {
    // All four providers are called on every get, even when the module answers from its cached
    // instance.
    return provideMitmUtils(module, libraryLoaderProvider.get(), networkUtilsProvider.get(), connectivityManagerProvider.get(), loggerProvider.get());
  }

  public static MitmUtilsFactory create(CoreModule module,
      javax.inject.Provider<DexExtractor> libraryLoaderProvider, javax.inject.Provider<NetworkUtils> networkUtilsProvider,
      javax.inject.Provider<ConnectivityManager> connectivityManagerProvider,
      javax.inject.Provider<SdkLogger> loggerProvider) {
    return new MitmUtilsFactory(module, libraryLoaderProvider, networkUtilsProvider, connectivityManagerProvider, loggerProvider);
  }

  public static IMitmUtils provideMitmUtils(CoreModule instance, DexExtractor libraryLoader,
      NetworkUtils networkUtils, ConnectivityManager connectivityManager, SdkLogger logger) {
    // Any null from the module throws here; the module's own fallback path returns MitmUtilsMock's
    // instance rather than null.
    return Preconditions.checkNotNull(instance.provideMitmUtils(libraryLoader, networkUtils, connectivityManager, logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
