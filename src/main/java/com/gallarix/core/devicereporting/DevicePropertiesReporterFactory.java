/*
 * Builds DevicePropertiesReporter instances for the dagger factory contract from five providers.
 * get() asks each provider for a value on every call and passes them, in constructor order, to
 * newInstance. create wraps the constructor. newInstance lets callers that already hold the
 * dependencies build a reporter without any providers.
 */
package com.gallarix.core.devicereporting;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.config.TimeUtils;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.dao.DevicePropertyDao;
import com.gallarix.core.retry.DeviceMsgQueueJob;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Holds no reporter of its own, so each get() returns a new DevicePropertiesReporter.
 */
public final class DevicePropertiesReporterFactory implements Factory<DevicePropertiesReporter> {
  private final Provider<PersistenceManager>  storeProvider;

  private final Provider<DevicePropertyDao>  daoProvider;

  private final Provider<IJobEnqueue>  jobQueueProvider;

  private final Provider<DeviceMsgQueueJob>  retryQueueProvider;

  private final Provider<TimeUtils>  configProvider;

  /**
   * The providers are only stored here and are not queried until get() runs.
   */
  public DevicePropertiesReporterFactory(
      Provider<PersistenceManager>  storeProvider, 
      Provider<DevicePropertyDao>  daoProvider, 
      Provider<IJobEnqueue>  jobQueueProvider, 
      Provider<DeviceMsgQueueJob>  retryQueueProvider, 
      Provider<TimeUtils>  configProvider) {
    this.storeProvider = storeProvider;
    this.daoProvider = daoProvider;
    this.jobQueueProvider = jobQueueProvider;
    this.retryQueueProvider = retryQueueProvider;
    this.configProvider = configProvider;
  }

  /**
   * The provider calls run in argument order: store, DAO, job queue, retry queue, then time
   * utilities.
   */
  @Override
  public DevicePropertiesReporter get() {
    return newInstance(
        storeProvider.get(), daoProvider.get(), jobQueueProvider.get(), retryQueueProvider.get(), configProvider.get());
  }

  /**
   * Static entry point that takes the same five providers in the same order as the constructor.
   */
  public static DevicePropertiesReporterFactory create(
      Provider<PersistenceManager>  storeProvider, 
      Provider<DevicePropertyDao>  daoProvider, 
      Provider<IJobEnqueue>  jobQueueProvider, 
      Provider<DeviceMsgQueueJob>  retryQueueProvider, 
      Provider<TimeUtils>  configProvider) {
    return new DevicePropertiesReporterFactory(storeProvider, daoProvider, jobQueueProvider, retryQueueProvider, configProvider);
  }
  
  /**
   * The argument order matches the DevicePropertiesReporter constructor, which stores each value
   * as it is given.
   */
  public static DevicePropertiesReporter newInstance(
      PersistenceManager store, 
      DevicePropertyDao dao, 
      IJobEnqueue jobQueue, 
      DeviceMsgQueueJob retryQueue, 
      TimeUtils config) {
    return new DevicePropertiesReporter(
        store, dao, jobQueue, retryQueue, config);
  }
}
