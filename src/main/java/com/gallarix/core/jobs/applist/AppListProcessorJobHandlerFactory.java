/*
 * Supplies AppListProcessorJobHandler instances through Dagger's Factory interface, holding one
 * javax.inject Provider for each constructor dependency. get() asks every provider for its value
 * at call time and passes the values, in constructor order, to newInstance, which calls the
 * handler constructor directly. So each get() builds a new handler, and whether that handler's
 * dependencies are shared depends on what the providers return. create only wraps the providers
 * and resolves nothing, so no dependency is fetched before get() is called.
 */
package com.gallarix.core.jobs.applist;

import com.gallarix.core.app_manager.AppScanner;
import com.gallarix.core.app_manager.BulkInstallDetector;
import com.gallarix.core.common.utils.INotificationHelperUtil;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.config.TimeUtils;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.monitor.EventDispatcher;
import com.gallarix.core.retry.EventMsgQueueJob;
import com.gallarix.core.retry.RetryMsgQueueJob;
import com.gallarix.core.retry.RetrySendMsgHandlerFactoryImpl;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppListProcessorJobHandlerFactory implements Factory<AppListProcessorJobHandler> {
  /**
   * The ten provider fields match the handler's constructor parameters one for one, each named
   * after its parameter with a Provider suffix.
   */
  private final Provider<AppScanner> appManagerProvider;

  private final Provider<Utils> utilsProvider;

  private final Provider<EventDispatcher> jobSchedulerProvider;

  private final Provider<PersistenceManager> scanTimeStoreProvider;

  private final Provider<RetryMsgQueueJob> retryQueueProvider;

  private final Provider<EventMsgQueueJob> eventQueueProvider;

  private final Provider<RetrySendMsgHandlerFactoryImpl> retryHandlersProvider;

  private final Provider<BulkInstallDetector> bulkModeCheckerProvider;

  private final Provider<INotificationHelperUtil> notificationHelperProvider;

  private final Provider<TimeUtils> retryPolicyProvider;

  public AppListProcessorJobHandlerFactory(
      Provider<AppScanner> appManagerProvider,
      Provider<Utils> utilsProvider,
      Provider<EventDispatcher> jobSchedulerProvider,
      Provider<PersistenceManager> scanTimeStoreProvider,
      Provider<RetryMsgQueueJob> retryQueueProvider,
      Provider<EventMsgQueueJob> eventQueueProvider,
      Provider<RetrySendMsgHandlerFactoryImpl> retryHandlersProvider,
      Provider<BulkInstallDetector> bulkModeCheckerProvider,
      Provider<INotificationHelperUtil> notificationHelperProvider,
      Provider<TimeUtils> retryPolicyProvider) {
    this.appManagerProvider = appManagerProvider;
    this.utilsProvider = utilsProvider;
    this.jobSchedulerProvider = jobSchedulerProvider;
    this.scanTimeStoreProvider = scanTimeStoreProvider;
    this.retryQueueProvider = retryQueueProvider;
    this.eventQueueProvider = eventQueueProvider;
    this.retryHandlersProvider = retryHandlersProvider;
    this.bulkModeCheckerProvider = bulkModeCheckerProvider;
    this.notificationHelperProvider = notificationHelperProvider;
    this.retryPolicyProvider = retryPolicyProvider;
  }

  /**
   * Fetches every provider's value on each call, in declared order, so a provider that fails stops
   * construction before the handler exists.
   */
  @Override
  public AppListProcessorJobHandler get() {
    return newInstance(
        appManagerProvider.get(),
        utilsProvider.get(),
        jobSchedulerProvider.get(),
        scanTimeStoreProvider.get(),
        retryQueueProvider.get(),
        eventQueueProvider.get(),
        retryHandlersProvider.get(),
        bulkModeCheckerProvider.get(),
        notificationHelperProvider.get(),
        retryPolicyProvider.get());
  }

  /**
   * A static entry point that only stores the providers. It is cheap to call because nothing is
   * resolved until get().
   */
  public static AppListProcessorJobHandlerFactory create(
      Provider<AppScanner> appManagerProvider,
      Provider<Utils> utilsProvider,
      Provider<EventDispatcher> jobSchedulerProvider,
      Provider<PersistenceManager> scanTimeStoreProvider,
      Provider<RetryMsgQueueJob> retryQueueProvider,
      Provider<EventMsgQueueJob> eventQueueProvider,
      Provider<RetrySendMsgHandlerFactoryImpl> retryHandlersProvider,
      Provider<BulkInstallDetector> bulkModeCheckerProvider,
      Provider<INotificationHelperUtil> notificationHelperProvider,
      Provider<TimeUtils> retryPolicyProvider) {
    return new AppListProcessorJobHandlerFactory(
        appManagerProvider,
        utilsProvider,
        jobSchedulerProvider,
        scanTimeStoreProvider,
        retryQueueProvider,
        eventQueueProvider,
        retryHandlersProvider,
        bulkModeCheckerProvider,
        notificationHelperProvider,
        retryPolicyProvider);
  }

  /**
   * Builds a handler from dependencies the caller already holds, with no providers involved. The
   * argument order must match the handler constructor.
   */
  public static AppListProcessorJobHandler newInstance(
      AppScanner appManager,
      Utils utils,
      EventDispatcher jobScheduler,
      PersistenceManager scanTimeStore,
      RetryMsgQueueJob retryQueue,
      EventMsgQueueJob eventQueue,
      RetrySendMsgHandlerFactoryImpl retryHandlers,
      BulkInstallDetector bulkModeChecker,
      INotificationHelperUtil notificationHelper,
      TimeUtils retryPolicy) {
    // The handler constructor only stores these references and does not check them, so a null
    // dependency shows up only when a job later uses it.
    return new AppListProcessorJobHandler(
        appManager,
        utils,
        jobScheduler,
        scanTimeStore,
        retryQueue,
        eventQueue,
        retryHandlers,
        bulkModeChecker,
        notificationHelper,
        retryPolicy);
  }
}
