/*
 * Supplies a retrofit2.Retrofit to a Dagger graph from an OkHttpClient and a c5.BaseUrlStore. Each
 * is taken from its provider when get() runs, and the module combines them. The static create
 * method and the constructor are interchangeable ways to obtain this factory.
 */
package app.di;

import okhttp3.OkHttpClient;

public final class ServiceClientProvider implements dagger.internal.Factory<retrofit2.Retrofit> {
  private final AppModule module;

  private final javax.inject.Provider<OkHttpClient> okHttpClientProvider;

  private final javax.inject.Provider<c5.BaseUrlStore> settingsProvider;

  public ServiceClientProvider(AppModule module, javax.inject.Provider<OkHttpClient> okHttpClientProvider,
      javax.inject.Provider<c5.BaseUrlStore> settingsProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ServiceClientProvider create(AppModule module,
      javax.inject.Provider<OkHttpClient> okHttpClientProvider,
      javax.inject.Provider<c5.BaseUrlStore> settingsProvider) {
    return new ServiceClientProvider(module, okHttpClientProvider, settingsProvider);
  }

  public static retrofit2.Retrofit provideServiceClient(AppModule module, OkHttpClient okHttpClient,
      c5.BaseUrlStore settings) {
    // This class uses the same inputs as ApiServiceProvider but calls module.provideRetrofit, and
    // the result is typed retrofit2.Retrofit.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideRetrofit(okHttpClient, settings));
  }

  @Override
  public retrofit2.Retrofit get() {
    // Nothing is cached here. Each call asks both providers again and makes a new module call.
    return provideServiceClient(module, okHttpClientProvider.get(), settingsProvider.get());
  }
}
