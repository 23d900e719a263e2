/*
 * Builds an InsecureOkHttpClient for injection. get() asks three providers, in order, for an
 * OkHttpClient.Builder, a Utils and an Interceptor, then passes them to
 * CoreModule.provideUserAgentClient. No result is cached, so each get() queries every provider
 * again and runs the module method again. The static provideHttpClient takes already-resolved
 * values for callers that have them.
 */
package com.gallarix.core.di;

import com.gallarix.core.common.http.InsecureOkHttpClient;
import com.gallarix.core.common.utils.Utils;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HttpClientFactory2 implements Factory<InsecureOkHttpClient> {
  private final CoreModule module;

  /**
   * Despite the field name, this provider yields a Builder, not a finished client; the module
   * turns it into the client.
   */
  private final Provider<okhttp3.OkHttpClient.Builder> httpClientProvider;

  private final Provider<Utils> utilsProvider;

  /**
   * The Interceptor is handed to the module together with the builder; this class does not decide
   * how it is used.
   */
  private final Provider<okhttp3.Interceptor> connectivityInfoProvider;

  public HttpClientFactory2(
      CoreModule module,
      Provider<okhttp3.OkHttpClient.Builder> httpClientProvider,
      Provider<Utils> utilsProvider,
      Provider<okhttp3.Interceptor> connectivityInfoProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.utilsProvider = utilsProvider;
    this.connectivityInfoProvider = connectivityInfoProvider;
  }

  @Override
  public InsecureOkHttpClient get() {
    return provideHttpClient(module, httpClientProvider.get(), utilsProvider.get(), connectivityInfoProvider.get());
  }

  public static HttpClientFactory2 create(
      CoreModule module,
      Provider<okhttp3.OkHttpClient.Builder> httpClientProvider,
      Provider<Utils> utilsProvider,
      Provider<okhttp3.Interceptor> connectivityInfoProvider) {
    return new HttpClientFactory2(module, httpClientProvider, utilsProvider, connectivityInfoProvider);
  }

  public static InsecureOkHttpClient provideHttpClient(
      CoreModule module,
      okhttp3.OkHttpClient.Builder httpClient,
      Utils utils,
      okhttp3.Interceptor connectivityInfo) {
    // The module method invoked is provideUserAgentClient. A null result raises
    // NullPointerException with the message below, so callers never see null.
    return Preconditions.checkNotNull(
        module.provideUserAgentClient(httpClient, utils, connectivityInfo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
