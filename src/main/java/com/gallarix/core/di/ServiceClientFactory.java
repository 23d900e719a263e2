package com.gallarix.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Turns the f.c0 from its l.a.a into an f.c0.b_2 through CoreModule.provideHttpSession.
 */
public final class ServiceClientFactory implements Factory<f.c0.b_2> {
  private final CoreModule coreModule;

  private final javax.inject.Provider<f.c0> httpClientBuilderProvider;

  public ServiceClientFactory(
      CoreModule coreModule, javax.inject.Provider<f.c0> httpClientBuilderProvider) {
    this.coreModule = coreModule;
    this.httpClientBuilderProvider = httpClientBuilderProvider;
  }

  @Override
  public f.c0.b_2 get() {
    return provideHttpSession(coreModule, httpClientBuilderProvider.get());
  }

  public static ServiceClientFactory create(
      CoreModule coreModule, javax.inject.Provider<f.c0> httpClientBuilderProvider) {
    return new ServiceClientFactory(coreModule, httpClientBuilderProvider);
  }

  /**
   * Throws with this message if the module returns null.
   */
  public static f.c0.b_2 provideHttpSession(
      CoreModule coreModule, f.c0 httpClientBuilder) {
    return Preconditions.checkNotNull(
        coreModule.provideHttpSession(httpClientBuilder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
