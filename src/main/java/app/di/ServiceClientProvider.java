package app.di;

import okhttp3.a0_2;

public final class ServiceClientProvider implements ie.d_2 {
  private final AppModule module;

  private final ng.a_2<a0_2> retrofitProvider;

  private final ng.a_2<c5.BaseUrlStore> settingsProvider;

  public ServiceClientProvider(AppModule module, ng.a_2<a0_2> retrofitProvider,
      ng.a_2<c5.BaseUrlStore> settingsProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ServiceClientProvider create(AppModule module,
      ng.a_2<a0_2> retrofitProvider,
      ng.a_2<c5.BaseUrlStore> settingsProvider) {
    return new ServiceClientProvider(module, retrofitProvider, settingsProvider);
  }

  public static xi.y_2 provideServiceClient(AppModule module, a0_2 retrofit,
      c5.BaseUrlStore settings) {
    // This class uses the same inputs as ApiServiceProvider but calls module.provideRetrofit, and
    // the result is typed xi.y_2.
    return ie.c_2.d(module.provideRetrofit(retrofit, settings));
  }

  @Override
  public xi.y_2 get() {
    return provideServiceClient(module, retrofitProvider.get(), settingsProvider.get());
  }
}
