package app.di;

/**
 * Every get() builds through the module again from a fresh configProvider value. This class holds
 * no instance of its own.
 */
public final class HttpClientProvider implements dagger.internal.Factory<okhttp3.Interceptor> {
  private final AppModule module;

  private final javax.inject.Provider<app.log.RequestLogger> configProvider;

  public HttpClientProvider(AppModule module,
      javax.inject.Provider<app.log.RequestLogger> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  public static HttpClientProvider create(AppModule module,
      javax.inject.Provider<app.log.RequestLogger> configProvider) {
    return new HttpClientProvider(module, configProvider);
  }

  public static okhttp3.Interceptor provideHttpClient(AppModule module,
      app.log.RequestLogger config) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideHttpCallFactory(config));
  }

  @Override
  public okhttp3.Interceptor get() {
    return provideHttpClient(module, configProvider.get());
  }
}
