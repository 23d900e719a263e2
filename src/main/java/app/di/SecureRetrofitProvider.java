/*
 * Produces an OkHttpClient from three inputs: an Interceptor, an SSLSocketFactory and a
 * TrustManager array. Each get() asks all three providers anew and forwards the values to the
 * module. The module receives the socket factory and the trust managers as separate arguments, and
 * this class does not check that they belong together.
 */
package app.di;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.OkHttpClient;

public final class SecureRetrofitProvider implements dagger.internal.Factory<OkHttpClient> {
  private final AppModule module;

  private final javax.inject.Provider<okhttp3.Interceptor> clientProvider;

  private final javax.inject.Provider<SSLSocketFactory> socketFactoryProvider;

  private final javax.inject.Provider<TrustManager[]> trustManagersProvider;

  public SecureRetrofitProvider(AppModule module,
      javax.inject.Provider<okhttp3.Interceptor> clientProvider,
      javax.inject.Provider<SSLSocketFactory> socketFactoryProvider,
      javax.inject.Provider<TrustManager[]> trustManagersProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.socketFactoryProvider = socketFactoryProvider;
    this.trustManagersProvider = trustManagersProvider;
  }

  public static SecureRetrofitProvider create(AppModule module,
      javax.inject.Provider<okhttp3.Interceptor> clientProvider,
      javax.inject.Provider<SSLSocketFactory> socketFactoryProvider,
      javax.inject.Provider<TrustManager[]> trustManagersProvider) {
    return new SecureRetrofitProvider(module, clientProvider, socketFactoryProvider, trustManagersProvider);
  }

  /**
   * checkNotNullFromProvides guards only the returned client. The arguments, including the array,
   * are handed on as this method received them.
   */
  public static OkHttpClient provideSecureRetrofit(AppModule module,
      okhttp3.Interceptor client, SSLSocketFactory socketFactory,
      TrustManager[] trustManagers) {
    // The OkHttpClient comes from module.createOkHttpClient, which receives the client together with the
    // TLS socket factory and the trust managers.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createOkHttpClient(client, socketFactory, trustManagers));
  }

  @Override
  public OkHttpClient get() {
    // The providers are called in parameter order: interceptor first, then socket factory, then
    // trust managers.
    return provideSecureRetrofit(module, clientProvider.get(), socketFactoryProvider.get(), trustManagersProvider.get());
  }
}
