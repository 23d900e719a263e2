/*
 * Dagger factory for the ServerHttpClient that CoreModule binds under the unpinned name. Each get
 * pulls a builder, NetworkUtils, Utils and an interceptor from their providers and passes them
 * through the static helper to provideUnpinnedHttpClient. That method builds a client with null in
 * place of the fixed hex string, and a new client is built on every get.
 */
package com.gallarix.core.di;

import com.gallarix.core.common.http.ServerHttpClient;
import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.common.utils.Utils;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UnpinnedHttpClientFactory implements Factory<ServerHttpClient> {
  private final CoreModule module;

  private final javax.inject.Provider<okhttp3.OkHttpClient.Builder> httpBuilderProvider;

  private final javax.inject.Provider<NetworkUtils> networkUtilsProvider;

  private final javax.inject.Provider<Utils> utilsProvider;

  private final javax.inject.Provider<okhttp3.Interceptor> connectivityProvider;

  public UnpinnedHttpClientFactory(CoreModule module, javax.inject.Provider<okhttp3.OkHttpClient.Builder> httpBuilderProvider,
      javax.inject.Provider<NetworkUtils> networkUtilsProvider, javax.inject.Provider<Utils> utilsProvider,
      javax.inject.Provider<okhttp3.Interceptor> connectivityProvider) {
    this.module = module;
    this.httpBuilderProvider = httpBuilderProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.utilsProvider = utilsProvider;
    this.connectivityProvider = connectivityProvider;
  }

  @Override
  public ServerHttpClient get() {
    // The four providers are queried on every call, in the order the helper declares its
    // parameters.
    return provideUnpinnedHttpClient(module, httpBuilderProvider.get(), networkUtilsProvider.get(), utilsProvider.get(), connectivityProvider.get());
  }

  public static UnpinnedHttpClientFactory create(CoreModule module,
      javax.inject.Provider<okhttp3.OkHttpClient.Builder> httpBuilderProvider, javax.inject.Provider<NetworkUtils> networkUtilsProvider,
      javax.inject.Provider<Utils> utilsProvider, javax.inject.Provider<okhttp3.Interceptor> connectivityProvider) {
    return new UnpinnedHttpClientFactory(module, httpBuilderProvider, networkUtilsProvider, utilsProvider, connectivityProvider);
  }

  public static ServerHttpClient provideUnpinnedHttpClient(CoreModule instance,
      okhttp3.OkHttpClient.Builder httpBuilder, NetworkUtils networkUtils, Utils utils, okhttp3.Interceptor connectivity) {
    // provideUnpinnedHttpClient logs any construction exception and returns null; this check
    // converts that null into an exception with this message.
    return Preconditions.checkNotNull(instance.provideUnpinnedHttpClient(httpBuilder, networkUtils, utils, connectivity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
