/*
 * Builds RetryingHttpClient instances for dependency injection. The factory keeps a Provider for
 * every dependency; get() resolves eight of them at call time and passes the IHttpClient and
 * PinnedHttpClient providers through unresolved, so the client can obtain those per request.
 * create and newInstance are static entry points: one wraps providers in a factory, the other
 * constructs a client directly from resolved values.
 */
package com.gallarix.core.common.http;

import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.config.TimeUtils;
import com.gallarix.core.network.downtime.ServerStatusProvider;
import com.gallarix.core.dao.RetryQueue;
import com.gallarix.core.retry.RetryMsgQueueJob;
import com.gallarix.core.server.LocalServerService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RetryingHttpClientFactory implements Factory<RetryingHttpClient> {
  /**
   * Kept as a Provider and handed to the client as it is rather than resolved here, as is
   * uploaderProvider.
   */
  private final Provider<IHttpClient> clientProvider;

  private final Provider<PinnedHttpClient> uploaderProvider;

  private final Provider<RetryQueue> retryMsgDaoProvider;

  private final Provider<Utils> utilsProvider;

  private final Provider<RetryMsgQueueJob> errorTrackerProvider;

  private final Provider<LocalServerService> serverServiceProvider;

  private final Provider<ServerStatusProvider> serverStatusTrackerProvider;

  private final Provider<TimeUtils> idGeneratorProvider;

  private final Provider<ServerDownGuard> responseParserProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  public RetryingHttpClientFactory(
      Provider<IHttpClient> clientProvider,
      Provider<PinnedHttpClient> uploaderProvider,
      Provider<RetryQueue> retryMsgDaoProvider,
      Provider<Utils> utilsProvider,
      Provider<RetryMsgQueueJob> errorTrackerProvider,
      Provider<LocalServerService> serverServiceProvider,
      Provider<ServerStatusProvider> serverStatusTrackerProvider,
      Provider<TimeUtils> idGeneratorProvider,
      Provider<ServerDownGuard> responseParserProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    this.clientProvider = clientProvider;
    this.uploaderProvider = uploaderProvider;
    this.retryMsgDaoProvider = retryMsgDaoProvider;
    this.utilsProvider = utilsProvider;
    this.errorTrackerProvider = errorTrackerProvider;
    this.serverServiceProvider = serverServiceProvider;
    this.serverStatusTrackerProvider = serverStatusTrackerProvider;
    this.idGeneratorProvider = idGeneratorProvider;
    this.responseParserProvider = responseParserProvider;
    this.networkUtilsProvider = networkUtilsProvider;
  }

  @Override
  public RetryingHttpClient get() {
    return newInstance(
        clientProvider,
        uploaderProvider,
        retryMsgDaoProvider.get(),
        utilsProvider.get(),
        errorTrackerProvider.get(),
        serverServiceProvider.get(),
        serverStatusTrackerProvider.get(),
        idGeneratorProvider.get(),
        responseParserProvider.get(),
        networkUtilsProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get() is called.
   */
  public static RetryingHttpClientFactory create(
      Provider<IHttpClient> clientProvider,
      Provider<PinnedHttpClient> uploaderProvider,
      Provider<RetryQueue> retryMsgDaoProvider,
      Provider<Utils> utilsProvider,
      Provider<RetryMsgQueueJob> errorTrackerProvider,
      Provider<LocalServerService> serverServiceProvider,
      Provider<ServerStatusProvider> serverStatusTrackerProvider,
      Provider<TimeUtils> idGeneratorProvider,
      Provider<ServerDownGuard> responseParserProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    return new RetryingHttpClientFactory(
        clientProvider,
        uploaderProvider,
        retryMsgDaoProvider,
        utilsProvider,
        errorTrackerProvider,
        serverServiceProvider,
        serverStatusTrackerProvider,
        idGeneratorProvider,
        responseParserProvider,
        networkUtilsProvider);
  }

  /**
   * Plain constructor call with no provider lookups, usable when the dependencies are already in
   * hand.
   */
  public static RetryingHttpClient newInstance(
      Provider<IHttpClient> clientProvider,
      Provider<PinnedHttpClient> uploaderProvider,
      RetryQueue retryMsgDao,
      Utils utils,
      RetryMsgQueueJob errorTracker,
      LocalServerService serverService,
      ServerStatusProvider serverStatusTracker,
      TimeUtils idGenerator,
      ServerDownGuard responseParser,
      NetworkUtils networkUtils) {
    return new RetryingHttpClient(
        clientProvider,
        uploaderProvider,
        retryMsgDao,
        utils,
        errorTracker,
        serverService,
        serverStatusTracker,
        idGenerator,
        responseParser,
        networkUtils);
  }
}
