package client.api;

import android.content.Context;

import app.gson.GsonSetup;
import com.gallarix.crypto.CryptoConfig;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PolicyFetcherFactory implements Factory<PolicyFetcher> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<GsonSetup> policyFetcherProvider;

  private final Provider<CryptoConfig> prefsProvider;

  private final Provider<Context> contextProvider;

  public PolicyFetcherFactory(
      Provider<ApiClient> apiClientProvider,
      Provider<GsonSetup> policyFetcherProvider,
      Provider<CryptoConfig> prefsProvider,
      Provider<Context> contextProvider) {
    this.apiClientProvider = apiClientProvider;
    this.policyFetcherProvider = policyFetcherProvider;
    this.prefsProvider = prefsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PolicyFetcher get() {
    return create(apiClientProvider.get(), policyFetcherProvider.get(), prefsProvider.get(), contextProvider.get());
  }

  public static PolicyFetcher create(ApiClient apiClient, GsonSetup serializer, CryptoConfig cryptoConfig, Context context) {
    return new PolicyFetcher(apiClient, serializer, cryptoConfig, context);
  }

  public static PolicyFetcherFactory createFactory(
      Provider<ApiClient> apiClientProvider,
      Provider<GsonSetup> policyFetcherProvider,
      Provider<CryptoConfig> prefsProvider,
      Provider<Context> contextProvider) {
    return new PolicyFetcherFactory(apiClientProvider, policyFetcherProvider, prefsProvider, contextProvider);
  }
}
