package com.gallarix.core.di;

import com.gallarix.core.common.http.PinnedHttpClient;
import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.dagger.internal.Factory;
import com.gallarix.dagger.internal.Preconditions;

/**
 * Produces the PinnedHttpClient built by CoreModule.provideMtpClient. Each get() resolves all four
 * l.a.a values again.
 */
public final class HttpClientFactory implements Factory<PinnedHttpClient> {
  private final CoreModule coreModule;

  private final l.a.a<f.c0.b_2> httpClientProvider;

  private final l.a.a<NetworkUtils> networkUtilsProvider;

  private final l.a.a<Utils> utilsProvider;

  private final l.a.a<f.z> connectivityInfoProvider;

  public HttpClientFactory(
      CoreModule coreModule,
      l.a.a<f.c0.b_2> httpClientProvider,
      l.a.a<NetworkUtils> networkUtilsProvider,
      l.a.a<Utils> utilsProvider,
      l.a.a<f.z> connectivityInfoProvider) {
    this.coreModule = coreModule;
    this.httpClientProvider = httpClientProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.utilsProvider = utilsProvider;
    this.connectivityInfoProvider = connectivityInfoProvider;
  }

  @Override
  public PinnedHttpClient get() {
    return provideMtpClient(
        coreModule,
        httpClientProvider.get(),
        networkUtilsProvider.get(),
        utilsProvider.get(),
        connectivityInfoProvider.get());
  }

  public static HttpClientFactory create(
      CoreModule coreModule,
      l.a.a<f.c0.b_2> httpClientProvider,
      l.a.a<NetworkUtils> networkUtilsProvider,
      l.a.a<Utils> utilsProvider,
      l.a.a<f.z> connectivityInfoProvider) {
    return new HttpClientFactory(
        coreModule,
        httpClientProvider,
        networkUtilsProvider,
        utilsProvider,
        connectivityInfoProvider);
  }

  /**
   * Usable without a factory instance. If the module method returns null, this throws an exception
   * with the message below instead of returning null.
   */
  public static PinnedHttpClient provideMtpClient(
      CoreModule coreModule,
      f.c0.b_2 httpClient,
      NetworkUtils networkUtils,
      Utils utils,
      f.z connectivityInfo) {
    return Preconditions.checkNotNull(
        coreModule.provideMtpClient(httpClient, networkUtils, utils, connectivityInfo),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
