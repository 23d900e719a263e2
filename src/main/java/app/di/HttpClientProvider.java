package app.di;

/**
 * Every get() builds through the module again from a fresh configProvider value. This class holds
 * no instance of its own.
 */
public final class HttpClientProvider implements ie.d_2 {
  private final AppModule module;

  private final ng.a_2<app.log.RequestLogger> configProvider;

  public HttpClientProvider(AppModule module,
      ng.a_2<app.log.RequestLogger> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  public static HttpClientProvider create(AppModule module,
      ng.a_2<app.log.RequestLogger> configProvider) {
    return new HttpClientProvider(module, configProvider);
  }

  public static okhttp3.x_2 provideHttpClient(AppModule module,
      app.log.RequestLogger config) {
    return ie.c_2.d(module.provideHttpClientFactory(config));
  }

  @Override
  public okhttp3.x_2 get() {
    return provideHttpClient(module, configProvider.get());
  }
}
