package client.api;

import android.content.Context;

import app.gson.GsonSetup;
import com.gallarix.crypto.CryptoConfig;
import ie.d_2;
import ng.a_2;

public final class PolicyFetcherFactory implements d_2<PolicyFetcher> {
  private final a_2<ApiClient> apiClientProvider;

  private final a_2<GsonSetup> policyFetcherProvider;

  private final a_2<CryptoConfig> prefsProvider;

  private final a_2<Context> contextProvider;

  public PolicyFetcherFactory(
      a_2<ApiClient> apiClientProvider,
      a_2<GsonSetup> policyFetcherProvider,
      a_2<CryptoConfig> prefsProvider,
      a_2<Context> contextProvider) {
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
      a_2<ApiClient> apiClientProvider,
      a_2<GsonSetup> policyFetcherProvider,
      a_2<CryptoConfig> prefsProvider,
      a_2<Context> contextProvider) {
    return new PolicyFetcherFactory(apiClientProvider, policyFetcherProvider, prefsProvider, contextProvider);
  }
}
