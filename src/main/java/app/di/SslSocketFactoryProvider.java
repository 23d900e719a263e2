/*
 * Turns a TrustManager array into an SSLSocketFactory through AppModule.createSslSocketFactory.
 * The array comes from its provider on each get(), and a null factory from the module is rejected
 * with a NullPointerException.
 */
package app.di;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class SslSocketFactoryProvider implements dagger.internal.Factory<SSLSocketFactory> {
  private final AppModule module;

  private final javax.inject.Provider<TrustManager[]> trustManagersProvider;

  public SslSocketFactoryProvider(AppModule module,
      javax.inject.Provider<TrustManager[]> trustManagersProvider) {
    this.module = module;
    this.trustManagersProvider = trustManagersProvider;
  }

  public static SslSocketFactoryProvider create(AppModule module,
      javax.inject.Provider<TrustManager[]> trustManagersProvider) {
    return new SslSocketFactoryProvider(module, trustManagersProvider);
  }

  /**
   * The static form lets a caller that already holds the trust managers build the factory without
   * a provider.
   */
  public static SSLSocketFactory provideSslSocketFactory(AppModule module,
      TrustManager[] trustManagers) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createSslSocketFactory(trustManagers));
  }

  @Override
  public SSLSocketFactory get() {
    return provideSslSocketFactory(module, trustManagersProvider.get());
  }
}
