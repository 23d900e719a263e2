/*
 * Supplies RetryMsgQueueJobHandler instances to a Dagger graph. It holds one javax.inject Provider
 * per constructor dependency, and get() reads each provider and passes the six values through
 * newInstance in constructor order. create builds the factory from the same six providers.
 */
package com.gallarix.core.jobs.queue;

import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.dao.RetryQueue;
import com.gallarix.core.monitor.EventDispatcher;
import com.gallarix.core.network.downtime.ServerStatusProvider;
import com.gallarix.core.retry.RetryMsgQueueJob;
import com.gallarix.core.retry.RetrySendMsgHandlerFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RetryMsgQueueJobHandlerFactory implements Factory<RetryMsgQueueJobHandler> {
  /**
   * Each provider is read on every get() call; whether it hands back a shared instance depends on
   * how it is bound.
   */
  private final Provider<Utils> utilsProvider;

  private final Provider<RetryQueue> retryMsgDaoProvider;

  private final Provider<RetrySendMsgHandlerFactory> retryPolicyProvider;

  private final Provider<ServerStatusProvider> serverStateProvider;

  private final Provider<RetryMsgQueueJob> jobSchedulerProvider;

  private final Provider<EventDispatcher> statusReporterProvider;

  public RetryMsgQueueJobHandlerFactory(
      Provider<Utils> utilsProvider,
      Provider<RetryQueue> retryMsgDaoProvider,
      Provider<RetrySendMsgHandlerFactory> retryPolicyProvider,
      Provider<ServerStatusProvider> serverStateProvider,
      Provider<RetryMsgQueueJob> jobSchedulerProvider,
      Provider<EventDispatcher> statusReporterProvider) {
    this.utilsProvider = utilsProvider;
    this.retryMsgDaoProvider = retryMsgDaoProvider;
    this.retryPolicyProvider = retryPolicyProvider;
    this.serverStateProvider = serverStateProvider;
    this.jobSchedulerProvider = jobSchedulerProvider;
    this.statusReporterProvider = statusReporterProvider;
  }

  /**
   * Each call builds a new handler, so the handler's synchronized executeJob only serializes calls
   * made on the same instance.
   */
  @Override
  public RetryMsgQueueJobHandler get() {
    return newInstance(
        utilsProvider.get(),
        retryMsgDaoProvider.get(),
        retryPolicyProvider.get(),
        serverStateProvider.get(),
        jobSchedulerProvider.get(),
        statusReporterProvider.get());
  }

  /**
   * A static entry point that takes the providers in the same order as the constructor.
   */
  public static RetryMsgQueueJobHandlerFactory create(
      Provider<Utils> utilsProvider,
      Provider<RetryQueue> retryMsgDaoProvider,
      Provider<RetrySendMsgHandlerFactory> retryPolicyProvider,
      Provider<ServerStatusProvider> serverStateProvider,
      Provider<RetryMsgQueueJob> jobSchedulerProvider,
      Provider<EventDispatcher> statusReporterProvider) {
    return new RetryMsgQueueJobHandlerFactory(
        utilsProvider,
        retryMsgDaoProvider,
        retryPolicyProvider,
        serverStateProvider,
        jobSchedulerProvider,
        statusReporterProvider);
  }

  /** Proxies {@link RetryMsgQueueJobHandler#RetryMsgQueueJobHandler}. */
  public static RetryMsgQueueJobHandler newInstance(
      Utils utils,
      RetryQueue retryMsgDao,
      RetrySendMsgHandlerFactory retryPolicy,
      ServerStatusProvider serverState,
      RetryMsgQueueJob jobScheduler,
      EventDispatcher statusReporter) {
    // The arguments must match the handler constructor's order: utils, DAO, retry policy, server
    // state, job scheduler, then status reporter.
    return new RetryMsgQueueJobHandler(
        utils, retryMsgDao, retryPolicy, serverState, jobScheduler, statusReporter);
  }
}
