/*
 * Dagger factory for ServerDetectedAttributesManager that holds one provider per constructor
 * argument. get() asks all five providers for a value on each call and hands the values to
 * newInstance(), which calls the constructor. create() is the static way to build the factory from
 * providers. The argument order is retry queue, utils, job enqueuer, persistence manager, time
 * policy, and it must stay the same in get(), create() and newInstance().
 */
package com.gallarix.core.d.b.a.serverattributes;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.config.TimeUtils;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.retry.RetryMsgQueueJob;
import dagger.internal.Factory;

public final class ServerDetectedAttributesManagerFactory implements Factory<ServerDetectedAttributesManager> {
  private final javax.inject.Provider<RetryMsgQueueJob> retryMessengerProvider;
  private final javax.inject.Provider<Utils> utilsProvider;
  private final javax.inject.Provider<IJobEnqueue> jobEnqueueProvider;
  /**
   * Feeds the constructor's PersistenceManager parameter, which is named sampleStoragePersistance
   * there.
   */
  private final javax.inject.Provider<PersistenceManager> sampleStorageProvider;
  private final javax.inject.Provider<TimeUtils> retryPolicyProvider;

  public ServerDetectedAttributesManagerFactory(javax.inject.Provider<RetryMsgQueueJob> retryMessengerProvider, 
      javax.inject.Provider<Utils> utilsProvider, 
      javax.inject.Provider<IJobEnqueue> jobEnqueueProvider, 
      javax.inject.Provider<PersistenceManager> sampleStorageProvider, 
      javax.inject.Provider<TimeUtils> retryPolicyProvider) {  
    this.retryMessengerProvider = retryMessengerProvider;
    this.utilsProvider = utilsProvider;
    this.jobEnqueueProvider = jobEnqueueProvider;
    this.sampleStorageProvider = sampleStorageProvider;
    this.retryPolicyProvider = retryPolicyProvider;
  }

  @Override
  public ServerDetectedAttributesManager get() {  
    // Each call resolves all five providers again, and whether that yields new or shared
    // collaborators depends on how each provider is bound.
    return newInstance(retryMessengerProvider.get(), utilsProvider.get(), jobEnqueueProvider.get(), sampleStorageProvider.get(), retryPolicyProvider.get());
  }

  public static ServerDetectedAttributesManagerFactory create(javax.inject.Provider<RetryMsgQueueJob> retryMessengerProvider, 
      javax.inject.Provider<Utils> utilsProvider, 
      javax.inject.Provider<IJobEnqueue> jobEnqueueProvider, 
      javax.inject.Provider<PersistenceManager> sampleStorageProvider, 
      javax.inject.Provider<TimeUtils> retryPolicyProvider) {  
    return new ServerDetectedAttributesManagerFactory(retryMessengerProvider, utilsProvider, jobEnqueueProvider, sampleStorageProvider, retryPolicyProvider);
  }
  
  /** Proxies {@link ServerDetectedAttributesManager#ServerDetectedAttributesManager} */
  public static ServerDetectedAttributesManager newInstance(RetryMsgQueueJob retryMessenger, Utils utils, IJobEnqueue jobEnqueue, PersistenceManager sampleStoragePersistance, TimeUtils retryPolicy) {  
    return new ServerDetectedAttributesManager(retryMessenger, utils, jobEnqueue, sampleStoragePersistance, retryPolicy);
  }
}
