/*
 * Wraps an okhttp3.Interceptor from its provider into an OkHttpClient through
 * AppModule.createDefaultOkHttpClient, so this binding works only when the Interceptor binding can
 * be resolved.
 */
package app.di;

import okhttp3.OkHttpClient;

public final class RetrofitProvider implements dagger.internal.Factory<OkHttpClient> {
  private final AppModule module;

  private final javax.inject.Provider<okhttp3.Interceptor> clientProvider;

  public RetrofitProvider(AppModule module, javax.inject.Provider<okhttp3.Interceptor> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  public static RetrofitProvider create(AppModule module,
      javax.inject.Provider<okhttp3.Interceptor> clientProvider) {
    return new RetrofitProvider(module, clientProvider);
  }

  /**
   * Unlike in SecureRetrofitProvider, no TLS inputs are passed here. A null client from the module
   * throws and is never returned.
   */
  public static OkHttpClient provideRetrofit(AppModule module, okhttp3.Interceptor client) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createDefaultOkHttpClient(client));
  }

  @Override
  public OkHttpClient get() {
    return provideRetrofit(module, clientProvider.get());
  }
}
