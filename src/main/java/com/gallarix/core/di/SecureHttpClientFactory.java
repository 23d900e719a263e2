/*
 * Supplies a PinnedHttpClient from CoreModule.provideMtpClientWithTimeout, feeding it an
 * OkHttpClient.Builder, a PersistenceManager, NetworkUtils, Utils and an okhttp3.Interceptor. Its
 * inputs match HttpClientFactory's plus the PersistenceManager, which is the only extra data the
 * module method receives here. The instance form resolves everything through providers on each
 * get(); the static form takes ready objects for callers that already hold them.
 */
package com.gallarix.core.di;

import com.gallarix.core.common.http.PinnedHttpClient;
import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.prefs.PersistenceManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SecureHttpClientFactory implements Factory<PinnedHttpClient> {
  private final CoreModule coreModule;

  private final javax.inject.Provider<okhttp3.OkHttpClient.Builder> httpClientProvider;

  /**
   * The only dependency this factory has beyond those of HttpClientFactory. It is handed to the
   * module alongside the builder.
   */
  private final javax.inject.Provider<PersistenceManager> persistenceManagerProvider;

  private final javax.inject.Provider<NetworkUtils> networkUtilsProvider;

  private final javax.inject.Provider<Utils> utilsProvider;

  private final javax.inject.Provider<okhttp3.Interceptor> connectivityInfoProvider;

  public SecureHttpClientFactory(
      CoreModule coreModule,
      javax.inject.Provider<okhttp3.OkHttpClient.Builder> httpClientProvider,
      javax.inject.Provider<PersistenceManager> persistenceManagerProvider,
      javax.inject.Provider<NetworkUtils> networkUtilsProvider,
      javax.inject.Provider<Utils> utilsProvider,
      javax.inject.Provider<okhttp3.Interceptor> connectivityInfoProvider) {
    this.coreModule = coreModule;
    this.httpClientProvider = httpClientProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.utilsProvider = utilsProvider;
    this.connectivityInfoProvider = connectivityInfoProvider;
  }

  @Override
  public PinnedHttpClient get() {
    // All five providers are queried on each call, in the order the module method lists its
    // parameters. The result is not stored, so repeated get() calls produce separate module
    // invocations.
    return provideMtpClientWithTimeout(
        coreModule,
        httpClientProvider.get(),
        persistenceManagerProvider.get(),
        networkUtilsProvider.get(),
        utilsProvider.get(),
        connectivityInfoProvider.get());
  }

  public static SecureHttpClientFactory create(
      CoreModule coreModule,
      javax.inject.Provider<okhttp3.OkHttpClient.Builder> httpClientProvider,
      javax.inject.Provider<PersistenceManager> persistenceManagerProvider,
      javax.inject.Provider<NetworkUtils> networkUtilsProvider,
      javax.inject.Provider<Utils> utilsProvider,
      javax.inject.Provider<okhttp3.Interceptor> connectivityInfoProvider) {
    return new SecureHttpClientFactory(
        coreModule,
        httpClientProvider,
        persistenceManagerProvider,
        networkUtilsProvider,
        utilsProvider,
        connectivityInfoProvider);
  }

  public static PinnedHttpClient provideMtpClientWithTimeout(
      CoreModule coreModule,
      okhttp3.OkHttpClient.Builder httpClient,
      PersistenceManager persistenceManager,
      NetworkUtils networkUtils,
      Utils utils,
      okhttp3.Interceptor connectivityInfo) {
    // The five arguments are forwarded in the order received. A null from the module raises a
    // NullPointerException carrying the fixed message.
    return Preconditions.checkNotNull(
        coreModule.provideMtpClientWithTimeout(
            httpClient, persistenceManager, networkUtils, utils, connectivityInfo),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
