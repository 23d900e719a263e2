package com.gallarix.core.d.b.a.serverattributes;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.config.TimeUtils;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.retry.RetryMsgQueueJob;
import com.gallarix.dagger.internal.Factory;

/**
 * Builds ServerDetectedAttributesManager from five providers. get() resolves all five on every
 * call and returns a new manager.
 */
public final class ServerDetectedAttributesManagerFactory implements Factory<ServerDetectedAttributesManager> {
  private final l.a.a<RetryMsgQueueJob> retryMessengerProvider;
  private final l.a.a<Utils> utilsProvider;
  private final l.a.a<IJobEnqueue> jobEnqueueProvider;
  private final l.a.a<PersistenceManager> sampleStorageProvider;
  private final l.a.a<TimeUtils> retryPolicyProvider;

  public ServerDetectedAttributesManagerFactory(l.a.a<RetryMsgQueueJob> retryMessengerProvider, 
      l.a.a<Utils> utilsProvider, 
      l.a.a<IJobEnqueue> jobEnqueueProvider, 
      l.a.a<PersistenceManager> sampleStorageProvider, 
      l.a.a<TimeUtils> retryPolicyProvider) {  
    this.retryMessengerProvider = retryMessengerProvider;
    this.utilsProvider = utilsProvider;
    this.jobEnqueueProvider = jobEnqueueProvider;
    this.sampleStorageProvider = sampleStorageProvider;
    this.retryPolicyProvider = retryPolicyProvider;
  }

  @Override
  public ServerDetectedAttributesManager get() {  
    // The order must follow the constructor: retry queue, utils, job queue, persistence manager,
    // time policy.
    return newInstance(retryMessengerProvider.get(), utilsProvider.get(), jobEnqueueProvider.get(), sampleStorageProvider.get(), retryPolicyProvider.get());
  }

  public static ServerDetectedAttributesManagerFactory create(l.a.a<RetryMsgQueueJob> retryMessengerProvider, 
      l.a.a<Utils> utilsProvider, 
      l.a.a<IJobEnqueue> jobEnqueueProvider, 
      l.a.a<PersistenceManager> sampleStorageProvider, 
      l.a.a<TimeUtils> retryPolicyProvider) {  
    return new ServerDetectedAttributesManagerFactory(retryMessengerProvider, utilsProvider, jobEnqueueProvider, sampleStorageProvider, retryPolicyProvider);
  }
  
  /** Proxies {@link ServerDetectedAttributesManager#ServerDetectedAttributesManager} */
  public static ServerDetectedAttributesManager newInstance(RetryMsgQueueJob retryMessenger, Utils utils, IJobEnqueue jobEnqueue, PersistenceManager sampleStoragePersistance, TimeUtils retryPolicy) {  
    // Builds the manager directly from ready dependencies, bypassing the providers.
    return new ServerDetectedAttributesManager(retryMessenger, utils, jobEnqueue, sampleStoragePersistance, retryPolicy);
  }
}
