package app.di;

import okhttp3.a0_2;

public final class RetrofitProvider implements ie.d_2 {
  private final AppModule module;

  private final ng.a_2<okhttp3.x_2> clientProvider;

  public RetrofitProvider(AppModule module, ng.a_2<okhttp3.x_2> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  public static RetrofitProvider create(AppModule module,
      ng.a_2<okhttp3.x_2> clientProvider) {
    return new RetrofitProvider(module, clientProvider);
  }

  public static a0_2 provideRetrofit(AppModule module, okhttp3.x_2 client) {
    // No socket factory or trust managers are passed here. Only the client reaches
    // module.createDefaultOkHttpClient.
    return ie.c_2.d(module.createDefaultOkHttpClient(client));
  }

  @Override
  public a0_2 get() {
    return provideRetrofit(module, clientProvider.get());
  }
}
