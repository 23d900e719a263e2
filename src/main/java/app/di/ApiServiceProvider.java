package app.di;

import app.sdkconfig.ClientConfig;
import okhttp3.OkHttpClient;

public final class ApiServiceProvider implements dagger.internal.Factory<ClientConfig> {
  private final AppModule module;

  private final javax.inject.Provider<OkHttpClient> retrofitProvider;

  private final javax.inject.Provider<c5.BaseUrlStore> settingsProvider;

  public ApiServiceProvider(AppModule module, javax.inject.Provider<OkHttpClient> retrofitProvider,
      javax.inject.Provider<c5.BaseUrlStore> settingsProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ApiServiceProvider create(AppModule module,
      javax.inject.Provider<OkHttpClient> retrofitProvider,
      javax.inject.Provider<c5.BaseUrlStore> settingsProvider) {
    return new ApiServiceProvider(module, retrofitProvider, settingsProvider);
  }

  public static ClientConfig provideApiService(AppModule module,
      OkHttpClient retrofit, c5.BaseUrlStore settings) {
    // ServiceClientProvider takes the same OkHttpClient and BaseUrlStore inputs. This class instead calls
    // provideRemoteConfigClient and yields a ClientConfig.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideRemoteConfigClient(retrofit, settings));
  }

  @Override
  public ClientConfig get() {
    // Both inputs are read from their providers on every call.
    return provideApiService(module, retrofitProvider.get(), settingsProvider.get());
  }
}
