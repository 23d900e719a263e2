/*
 * Dagger factory for the project's OkHttpClient wrapper. On every get it pulls the builder, Utils
 * and interceptor from their providers and hands them, via the static helper, to
 * CoreModule.provideMtpInsecureClient, which builds a new client each time.
 */
package com.gallarix.core.di;

import com.gallarix.core.common.http.OkHttpClient;
import com.gallarix.core.common.utils.Utils;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MtpInsecureClientFactory implements Factory<OkHttpClient> {
  private final CoreModule module;

  private final javax.inject.Provider<okhttp3.OkHttpClient.Builder> httpBuilderProvider;

  private final javax.inject.Provider<Utils> utilsProvider;

  /**
   * This field holds the provider for the okhttp3.Interceptor binding, which CoreModule supplies
   * as a CorrelationIdInterceptor.
   */
  private final javax.inject.Provider<okhttp3.Interceptor> connectivityProvider;

  public MtpInsecureClientFactory(CoreModule module, javax.inject.Provider<okhttp3.OkHttpClient.Builder> httpBuilderProvider,
      javax.inject.Provider<Utils> utilsProvider, javax.inject.Provider<okhttp3.Interceptor> connectivityProvider) {
    this.module = module;
    this.httpBuilderProvider = httpBuilderProvider;
    this.utilsProvider = utilsProvider;
    this.connectivityProvider = connectivityProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideMtpInsecureClient(module, httpBuilderProvider.get(), utilsProvider.get(), connectivityProvider.get());
  }

  public static MtpInsecureClientFactory create(CoreModule module,
      javax.inject.Provider<okhttp3.OkHttpClient.Builder> httpBuilderProvider, javax.inject.Provider<Utils> utilsProvider,
      javax.inject.Provider<okhttp3.Interceptor> connectivityProvider) {
    return new MtpInsecureClientFactory(module, httpBuilderProvider, utilsProvider, connectivityProvider);
  }

  public static OkHttpClient provideMtpInsecureClient(CoreModule instance,
      okhttp3.OkHttpClient.Builder httpBuilder, Utils utils, okhttp3.Interceptor connectivity) {
    // provideMtpInsecureClient returns null when construction throws, so such a failure surfaces
    // here as an exception with this message instead of a null client.
    return Preconditions.checkNotNull(instance.provideMtpInsecureClient(httpBuilder, utils, connectivity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
