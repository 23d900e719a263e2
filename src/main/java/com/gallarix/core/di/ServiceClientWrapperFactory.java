package com.gallarix.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Passes an f.c0.b_2 through CoreModule.configureHttpClient and returns the f.c0.b_2 that comes
 * back.
 */
public final class ServiceClientWrapperFactory implements Factory<f.c0.b_2> {
  private final CoreModule coreModule;

  private final javax.inject.Provider<f.c0.b_2> httpClientProvider;

  public ServiceClientWrapperFactory(
      CoreModule coreModule, javax.inject.Provider<f.c0.b_2> httpClientProvider) {
    this.coreModule = coreModule;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public f.c0.b_2 get() {
    return configureHttpClient(coreModule, httpClientProvider.get());
  }

  public static ServiceClientWrapperFactory create(
      CoreModule coreModule, javax.inject.Provider<f.c0.b_2> httpClientProvider) {
    return new ServiceClientWrapperFactory(coreModule, httpClientProvider);
  }

  /**
   * A null result becomes an exception with this message.
   */
  public static f.c0.b_2 configureHttpClient(
      CoreModule coreModule, f.c0.b_2 httpClient) {
    return Preconditions.checkNotNull(
        coreModule.configureHttpClient(httpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
