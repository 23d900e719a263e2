package app.di;

import okhttp3.OkHttpClient;

public final class ServiceClientProvider implements dagger.internal.Factory<retrofit2.Retrofit> {
  private final AppModule module;

  private final javax.inject.Provider<OkHttpClient> retrofitProvider;

  private final javax.inject.Provider<c5.BaseUrlStore> settingsProvider;

  public ServiceClientProvider(AppModule module, javax.inject.Provider<OkHttpClient> retrofitProvider,
      javax.inject.Provider<c5.BaseUrlStore> settingsProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ServiceClientProvider create(AppModule module,
      javax.inject.Provider<OkHttpClient> retrofitProvider,
      javax.inject.Provider<c5.BaseUrlStore> settingsProvider) {
    return new ServiceClientProvider(module, retrofitProvider, settingsProvider);
  }

  public static retrofit2.Retrofit provideServiceClient(AppModule module, OkHttpClient retrofit,
      c5.BaseUrlStore settings) {
    // This class uses the same inputs as ApiServiceProvider but calls module.provideRetrofit, and
    // the result is typed retrofit2.Retrofit.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideRetrofit(retrofit, settings));
  }

  @Override
  public retrofit2.Retrofit get() {
    return provideServiceClient(module, retrofitProvider.get(), settingsProvider.get());
  }
}
