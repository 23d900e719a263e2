package com.gallarix.core.di;

import com.gallarix.core.common.http.PinnedHttpClient;
import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.dagger.internal.Factory;
import com.gallarix.dagger.internal.Preconditions;

/**
 * Like HttpClientFactory, but it also takes a PersistenceManager and delegates to
 * provideMtpClientWithTimeout. Both factories produce the same type.
 */
public final class SecureHttpClientFactory implements Factory<PinnedHttpClient> {
  private final CoreModule coreModule;

  private final l.a.a<f.c0.b_2> httpClientProvider;

  private final l.a.a<PersistenceManager> persistenceManagerProvider;

  private final l.a.a<NetworkUtils> networkUtilsProvider;

  private final l.a.a<Utils> utilsProvider;

  private final l.a.a<f.z> connectivityInfoProvider;

  public SecureHttpClientFactory(
      CoreModule coreModule,
      l.a.a<f.c0.b_2> httpClientProvider,
      l.a.a<PersistenceManager> persistenceManagerProvider,
      l.a.a<NetworkUtils> networkUtilsProvider,
      l.a.a<Utils> utilsProvider,
      l.a.a<f.z> connectivityInfoProvider) {
    this.coreModule = coreModule;
    this.httpClientProvider = httpClientProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.utilsProvider = utilsProvider;
    this.connectivityInfoProvider = connectivityInfoProvider;
  }

  /**
   * Resolves all five l.a.a values on every call. The module is used as it is.
   */
  @Override
  public PinnedHttpClient get() {
    return provideMtpClientWithTimeout(
        coreModule,
        httpClientProvider.get(),
        persistenceManagerProvider.get(),
        networkUtilsProvider.get(),
        utilsProvider.get(),
        connectivityInfoProvider.get());
  }

  /**
   * Stores the l.a.a values without resolving them.
   */
  public static SecureHttpClientFactory create(
      CoreModule coreModule,
      l.a.a<f.c0.b_2> httpClientProvider,
      l.a.a<PersistenceManager> persistenceManagerProvider,
      l.a.a<NetworkUtils> networkUtilsProvider,
      l.a.a<Utils> utilsProvider,
      l.a.a<f.z> connectivityInfoProvider) {
    return new SecureHttpClientFactory(
        coreModule,
        httpClientProvider,
        persistenceManagerProvider,
        networkUtilsProvider,
        utilsProvider,
        connectivityInfoProvider);
  }

  /**
   * A null from the module method throws with the message below instead of being returned.
   */
  public static PinnedHttpClient provideMtpClientWithTimeout(
      CoreModule coreModule,
      f.c0.b_2 httpClient,
      PersistenceManager persistenceManager,
      NetworkUtils networkUtils,
      Utils utils,
      f.z connectivityInfo) {
    return Preconditions.checkNotNull(
        coreModule.provideMtpClientWithTimeout(
            httpClient, persistenceManager, networkUtils, utils, connectivityInfo),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
