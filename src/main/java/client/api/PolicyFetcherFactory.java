/*
 * Dagger factory for PolicyFetcher. get() takes one value from each of the four providers and
 * hands them to create, which calls the package-private constructor. Every get() yields a new
 * fetcher. createFactory only wraps the providers in a new factory.
 */
package client.api;

import android.content.Context;

import app.gson.GsonSetup;
import com.gallarix.crypto.CryptoConfig;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PolicyFetcherFactory implements Factory<PolicyFetcher> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<GsonSetup> serializerProvider;

  private final Provider<CryptoConfig> cryptoConfigProvider;

  private final Provider<Context> contextProvider;

  public PolicyFetcherFactory(
      Provider<ApiClient> apiClientProvider,
      Provider<GsonSetup> serializerProvider,
      Provider<CryptoConfig> cryptoConfigProvider,
      Provider<Context> contextProvider) {
    this.apiClientProvider = apiClientProvider;
    this.serializerProvider = serializerProvider;
    this.cryptoConfigProvider = cryptoConfigProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PolicyFetcher get() {
    // The ApiClient provider is asked on each call; whether fetchers share one client depends on
    // how that provider is scoped.
    return create(apiClientProvider.get(), serializerProvider.get(), cryptoConfigProvider.get(), contextProvider.get());
  }

  public static PolicyFetcher create(ApiClient apiClient, GsonSetup serializer, CryptoConfig cryptoConfig, Context context) {
    return new PolicyFetcher(apiClient, serializer, cryptoConfig, context);
  }

  public static PolicyFetcherFactory createFactory(
      Provider<ApiClient> apiClientProvider,
      Provider<GsonSetup> serializerProvider,
      Provider<CryptoConfig> cryptoConfigProvider,
      Provider<Context> contextProvider) {
    return new PolicyFetcherFactory(apiClientProvider, serializerProvider, cryptoConfigProvider, contextProvider);
  }
}
