/*
 * Builds RootDetectionJobHandler instances for Dagger from two providers. get() asks each provider
 * for a value on every call and passes both to newInstance(), which calls the constructor;
 * create() wraps the providers in a new factory. The arguments go messenger first, then policy,
 * the same order the handler's constructor takes.
 */
package com.gallarix.core.d.b.a.rootdetection;

import com.gallarix.core.config.TimeUtils;
import com.gallarix.core.retry.RetryMsgQueueJob;
import dagger.internal.Factory;

public final class RootDetectionJobHandlerFactory implements Factory<RootDetectionJobHandler> {
  private final javax.inject.Provider<RetryMsgQueueJob> messengerProvider;
  private final javax.inject.Provider<TimeUtils> policyProvider;

  public RootDetectionJobHandlerFactory(javax.inject.Provider<RetryMsgQueueJob> messengerProvider, 
      javax.inject.Provider<TimeUtils> policyProvider) {  
    this.messengerProvider = messengerProvider;
    this.policyProvider = policyProvider;
  }

  @Override
  public RootDetectionJobHandler get() {  
    return newInstance(messengerProvider.get(), policyProvider.get());
  }

  public static RootDetectionJobHandlerFactory create(javax.inject.Provider<RetryMsgQueueJob> messengerProvider, 
      javax.inject.Provider<TimeUtils> policyProvider) {  
    return new RootDetectionJobHandlerFactory(messengerProvider, policyProvider);
  }
  
  /** Proxies {@link RootDetectionJobHandler#RootDetectionJobHandler} */
  public static RootDetectionJobHandler newInstance(RetryMsgQueueJob retryMessenger, TimeUtils retryPolicy) {  
    return new RootDetectionJobHandler(retryMessenger, retryPolicy);
  }
}
