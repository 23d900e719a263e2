package app.di;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.a0_2;

public final class SecureRetrofitProvider implements ie.d_2 {
  private final AppModule module;

  private final ng.a_2<okhttp3.x_2> clientProvider;

  private final ng.a_2<SSLSocketFactory> socketFactoryProvider;

  private final ng.a_2<TrustManager[]> trustManagersProvider;

  public SecureRetrofitProvider(AppModule module,
      ng.a_2<okhttp3.x_2> clientProvider,
      ng.a_2<SSLSocketFactory> socketFactoryProvider,
      ng.a_2<TrustManager[]> trustManagersProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.socketFactoryProvider = socketFactoryProvider;
    this.trustManagersProvider = trustManagersProvider;
  }

  public static SecureRetrofitProvider create(AppModule module,
      ng.a_2<okhttp3.x_2> clientProvider,
      ng.a_2<SSLSocketFactory> socketFactoryProvider,
      ng.a_2<TrustManager[]> trustManagersProvider) {
    return new SecureRetrofitProvider(module, clientProvider, socketFactoryProvider, trustManagersProvider);
  }

  public static a0_2 provideSecureRetrofit(AppModule module,
      okhttp3.x_2 client, SSLSocketFactory socketFactory,
      TrustManager[] trustManagers) {
    // The a0_2 comes from module.createOkHttpClient, which receives the client together with the
    // TLS socket factory and the trust managers.
    return ie.c_2.d(module.createOkHttpClient(client, socketFactory, trustManagers));
  }

  @Override
  public a0_2 get() {
    // All three inputs are read on every call. The socket factory and the trust managers come from
    // separate providers, so whether they match depends on how those are wired.
    return provideSecureRetrofit(module, clientProvider.get(), socketFactoryProvider.get(), trustManagersProvider.get());
  }
}
