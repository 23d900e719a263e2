/*
 * Produces the okhttp3.Interceptor for a Dagger graph. A RequestLogger from its provider is handed
 * to AppModule.provideHttpCallFactory, and the result is checked for null before it is returned.
 */
package app.di;

/**
 * Every get() builds through the module again from a fresh requestLoggerProvider value. This class holds
 * no instance of its own.
 */
public final class HttpClientProvider implements dagger.internal.Factory<okhttp3.Interceptor> {
  private final AppModule module;

  private final javax.inject.Provider<app.log.RequestLogger> requestLoggerProvider;

  public HttpClientProvider(AppModule module,
      javax.inject.Provider<app.log.RequestLogger> requestLoggerProvider) {
    this.module = module;
    this.requestLoggerProvider = requestLoggerProvider;
  }

  public static HttpClientProvider create(AppModule module,
      javax.inject.Provider<app.log.RequestLogger> requestLoggerProvider) {
    return new HttpClientProvider(module, requestLoggerProvider);
  }

  /**
   * This can be called without a factory instance. A null from the module surfaces as a
   * NullPointerException from checkNotNullFromProvides, never as a null Interceptor.
   */
  public static okhttp3.Interceptor provideHttpClient(AppModule module,
      app.log.RequestLogger requestLogger) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideHttpCallFactory(requestLogger));
  }

  @Override
  public okhttp3.Interceptor get() {
    return provideHttpClient(module, requestLoggerProvider.get());
  }
}
