/*
 * Supplies an OkHttpClient.Builder by handing the Builder from httpClientProvider to
 * CoreModule.configureHttpClient. The static configureHttpClient does the same for a Builder the
 * caller already holds.
 */
package com.gallarix.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Passes an okhttp3.OkHttpClient.Builder through CoreModule.configureHttpClient and returns the okhttp3.OkHttpClient.Builder that comes
 * back.
 */
public final class ServiceClientWrapperFactory implements Factory<okhttp3.OkHttpClient.Builder> {
  private final CoreModule coreModule;

  private final javax.inject.Provider<okhttp3.OkHttpClient.Builder> httpClientProvider;

  public ServiceClientWrapperFactory(
      CoreModule coreModule, javax.inject.Provider<okhttp3.OkHttpClient.Builder> httpClientProvider) {
    this.coreModule = coreModule;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public okhttp3.OkHttpClient.Builder get() {
    // A Builder is resolved on each call and passed straight through; whether the module returns
    // that same object or a new one is decided by CoreModule.
    return configureHttpClient(coreModule, httpClientProvider.get());
  }

  public static ServiceClientWrapperFactory create(
      CoreModule coreModule, javax.inject.Provider<okhttp3.OkHttpClient.Builder> httpClientProvider) {
    return new ServiceClientWrapperFactory(coreModule, httpClientProvider);
  }

  public static okhttp3.OkHttpClient.Builder configureHttpClient(
      CoreModule coreModule, okhttp3.OkHttpClient.Builder httpClient) {
    // Only a null return is rejected, with a NullPointerException.
    return Preconditions.checkNotNull(
        coreModule.configureHttpClient(httpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
