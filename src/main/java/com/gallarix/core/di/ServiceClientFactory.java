/*
 * Supplies an OkHttpClient.Builder for the graph from an OkHttpClient; the static
 * provideHttpSession does the same for a client already in hand.
 */
package com.gallarix.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Turns the okhttp3.OkHttpClient from its l.a.a into an okhttp3.OkHttpClient.Builder through CoreModule.provideHttpSession.
 */
public final class ServiceClientFactory implements Factory<okhttp3.OkHttpClient.Builder> {
  private final CoreModule coreModule;

  /**
   * Yields an OkHttpClient despite the field name; the Builder type appears only as this factory's
   * output.
   */
  private final javax.inject.Provider<okhttp3.OkHttpClient> httpClientBuilderProvider;

  public ServiceClientFactory(
      CoreModule coreModule, javax.inject.Provider<okhttp3.OkHttpClient> httpClientBuilderProvider) {
    this.coreModule = coreModule;
    this.httpClientBuilderProvider = httpClientBuilderProvider;
  }

  @Override
  public okhttp3.OkHttpClient.Builder get() {
    // The client is resolved on each call, and the resulting builder is not stored.
    return provideHttpSession(coreModule, httpClientBuilderProvider.get());
  }

  public static ServiceClientFactory create(
      CoreModule coreModule, javax.inject.Provider<okhttp3.OkHttpClient> httpClientBuilderProvider) {
    return new ServiceClientFactory(coreModule, httpClientBuilderProvider);
  }

  public static okhttp3.OkHttpClient.Builder provideHttpSession(
      CoreModule coreModule, okhttp3.OkHttpClient httpClientBuilder) {
    // A null builder from the module throws a NullPointerException with the fixed message.
    return Preconditions.checkNotNull(
        coreModule.provideHttpSession(httpClientBuilder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
