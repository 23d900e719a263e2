/*
 * Dagger factory for the unqualified ServerHttpClient. Each get pulls a builder, NetworkUtils,
 * Utils and an interceptor from their providers and routes them through the static helper to
 * CoreModule.providePinnedHttpClient, which builds the client with the fixed hex string. Nothing
 * is cached, so every get produces a new client.
 */
package com.gallarix.core.di;

import com.gallarix.core.common.http.ServerHttpClient;
import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.common.utils.Utils;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PinnedHttpClientFactory implements Factory<ServerHttpClient> {
  private final CoreModule module;

  private final javax.inject.Provider<okhttp3.OkHttpClient.Builder> httpBuilderProvider;

  private final javax.inject.Provider<NetworkUtils> networkUtilsProvider;

  private final javax.inject.Provider<Utils> utilsProvider;

  /**
   * This field holds the provider for the okhttp3.Interceptor binding, which CoreModule supplies
   * as a CorrelationIdInterceptor.
   */
  private final javax.inject.Provider<okhttp3.Interceptor> connectivityProvider;

  public PinnedHttpClientFactory(CoreModule module, javax.inject.Provider<okhttp3.OkHttpClient.Builder> httpBuilderProvider,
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
    // The providers are resolved in the helper's parameter order: builder, network utils, utils,
    // interceptor.
    return providePinnedHttpClient(module, httpBuilderProvider.get(), networkUtilsProvider.get(), utilsProvider.get(), connectivityProvider.get());
  }

  public static PinnedHttpClientFactory create(CoreModule module,
      javax.inject.Provider<okhttp3.OkHttpClient.Builder> httpBuilderProvider, javax.inject.Provider<NetworkUtils> networkUtilsProvider,
      javax.inject.Provider<Utils> utilsProvider, javax.inject.Provider<okhttp3.Interceptor> connectivityProvider) {
    return new PinnedHttpClientFactory(module, httpBuilderProvider, networkUtilsProvider, utilsProvider, connectivityProvider);
  }

  public static ServerHttpClient providePinnedHttpClient(CoreModule instance,
      okhttp3.OkHttpClient.Builder httpBuilder, NetworkUtils networkUtils, Utils utils,
      okhttp3.Interceptor connectivity) {
    // providePinnedHttpClient logs construction failures and returns null. This check turns that
    // null into an exception, so a failed build never hands a null client to the consumer.
    return Preconditions.checkNotNull(instance.providePinnedHttpClient(httpBuilder, networkUtils, utils, connectivity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
