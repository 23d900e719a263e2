package app.di;

import app.sdkconfig.ClientConfig;
import okhttp3.a0_2;

public final class ApiServiceProvider implements ie.d_2 {
  private final AppModule module;

  private final ng.a_2<a0_2> retrofitProvider;

  private final ng.a_2<c5.BaseUrlStore> settingsProvider;

  public ApiServiceProvider(AppModule module, ng.a_2<a0_2> retrofitProvider,
      ng.a_2<c5.BaseUrlStore> settingsProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ApiServiceProvider create(AppModule module,
      ng.a_2<a0_2> retrofitProvider,
      ng.a_2<c5.BaseUrlStore> settingsProvider) {
    return new ApiServiceProvider(module, retrofitProvider, settingsProvider);
  }

  public static ClientConfig provideApiService(AppModule module,
      a0_2 retrofit, c5.BaseUrlStore settings) {
    // ServiceClientProvider takes the same a0_2 and BaseUrlStore inputs. This class instead calls
    // provideRemoteConfigClient and yields a ClientConfig.
    return ie.c_2.d(module.provideRemoteConfigClient(retrofit, settings));
  }

  @Override
  public ClientConfig get() {
    // Both inputs are read from their providers on every call.
    return provideApiService(module, retrofitProvider.get(), settingsProvider.get());
  }
}
