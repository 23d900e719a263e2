/*
 * Supplies a ClientConfig to a Dagger graph by taking an OkHttpClient and a c5.BaseUrlStore from
 * their providers and passing both to AppModule.provideRemoteConfigClient. get() and the static
 * provideApiService follow that one path, so a caller that already holds plain values can skip the
 * providers.
 */
package app.di;

import app.sdkconfig.ClientConfig;
import okhttp3.OkHttpClient;

public final class ApiServiceProvider implements dagger.internal.Factory<ClientConfig> {
  private final AppModule module;

  private final javax.inject.Provider<OkHttpClient> okHttpClientProvider;

  private final javax.inject.Provider<c5.BaseUrlStore> settingsProvider;

  public ApiServiceProvider(AppModule module, javax.inject.Provider<OkHttpClient> okHttpClientProvider,
      javax.inject.Provider<c5.BaseUrlStore> settingsProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ApiServiceProvider create(AppModule module,
      javax.inject.Provider<OkHttpClient> okHttpClientProvider,
      javax.inject.Provider<c5.BaseUrlStore> settingsProvider) {
    return new ApiServiceProvider(module, okHttpClientProvider, settingsProvider);
  }

  /**
   * Dagger's checkNotNullFromProvides throws a NullPointerException if the module returns null, so
   * a normal return is always a non-null ClientConfig.
   */
  public static ClientConfig provideApiService(AppModule module,
      OkHttpClient okHttpClient, c5.BaseUrlStore settings) {
    // ServiceClientProvider takes the same OkHttpClient and BaseUrlStore inputs. This class instead calls
    // provideRemoteConfigClient and yields a ClientConfig.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideRemoteConfigClient(okHttpClient, settings));
  }

  @Override
  public ClientConfig get() {
    // Both providers are queried on every call, and no result is kept between calls.
    return provideApiService(module, okHttpClientProvider.get(), settingsProvider.get());
  }
}
