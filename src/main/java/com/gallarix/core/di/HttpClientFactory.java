/*
 * Supplies a PinnedHttpClient by gathering an OkHttpClient.Builder, NetworkUtils, Utils and an
 * okhttp3.Interceptor from their providers and passing them to CoreModule.provideMtpClient. It is
 * the variant without a PersistenceManager input; SecureHttpClientFactory feeds the same inputs
 * plus a PersistenceManager into provideMtpClientWithTimeout.
 */
package com.gallarix.core.di;

import com.gallarix.core.common.http.PinnedHttpClient;
import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.common.utils.Utils;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpClientFactory implements Factory<PinnedHttpClient> {
  private final CoreModule coreModule;

  private final javax.inject.Provider<okhttp3.OkHttpClient.Builder> httpClientProvider;

  private final javax.inject.Provider<NetworkUtils> networkUtilsProvider;

  private final javax.inject.Provider<Utils> utilsProvider;

  /**
   * Holds an Interceptor binding that is passed to the module unchanged; which Interceptor arrives
   * is decided by how the graph is wired, not by this class.
   */
  private final javax.inject.Provider<okhttp3.Interceptor> connectivityInfoProvider;

  public HttpClientFactory(
      CoreModule coreModule,
      javax.inject.Provider<okhttp3.OkHttpClient.Builder> httpClientProvider,
      javax.inject.Provider<NetworkUtils> networkUtilsProvider,
      javax.inject.Provider<Utils> utilsProvider,
      javax.inject.Provider<okhttp3.Interceptor> connectivityInfoProvider) {
    this.coreModule = coreModule;
    this.httpClientProvider = httpClientProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.utilsProvider = utilsProvider;
    this.connectivityInfoProvider = connectivityInfoProvider;
  }

  @Override
  public PinnedHttpClient get() {
    // Every get() pulls all four dependencies again, in parameter order, before the module runs. A
    // provider that builds new objects therefore yields a new Builder and Interceptor for each
    // client, and nothing is cached.
    return provideMtpClient(
        coreModule,
        httpClientProvider.get(),
        networkUtilsProvider.get(),
        utilsProvider.get(),
        connectivityInfoProvider.get());
  }

  public static HttpClientFactory create(
      CoreModule coreModule,
      javax.inject.Provider<okhttp3.OkHttpClient.Builder> httpClientProvider,
      javax.inject.Provider<NetworkUtils> networkUtilsProvider,
      javax.inject.Provider<Utils> utilsProvider,
      javax.inject.Provider<okhttp3.Interceptor> connectivityInfoProvider) {
    return new HttpClientFactory(
        coreModule,
        httpClientProvider,
        networkUtilsProvider,
        utilsProvider,
        connectivityInfoProvider);
  }

  public static PinnedHttpClient provideMtpClient(
      CoreModule coreModule,
      okhttp3.OkHttpClient.Builder httpClient,
      NetworkUtils networkUtils,
      Utils utils,
      okhttp3.Interceptor connectivityInfo) {
    // A null from the module becomes a NullPointerException with the fixed message instead of an
    // injected null client.
    return Preconditions.checkNotNull(
        coreModule.provideMtpClient(httpClient, networkUtils, utils, connectivityInfo),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
