/*
 * Dagger factory for UploadSamplesManager. get() takes an IJobEnqueue from its provider on every
 * call and builds a new manager through newInstance(), and create() wraps a provider in a new
 * factory. The manager uses that enqueuer only to cancel UPLOAD_SAMPLES_JOB jobs, both periodic
 * and pending.
 */
package com.gallarix.core.d.b.a.uploadsamples;

import com.gallarix.core.common.jobs.IJobEnqueue;
import dagger.internal.Factory;

public final class UploadSamplesManagerFactory implements Factory<UploadSamplesManager> {
  private final javax.inject.Provider<IJobEnqueue> jobEnqueueProvider;

  public UploadSamplesManagerFactory(javax.inject.Provider<IJobEnqueue> jobEnqueueProvider) {  
    this.jobEnqueueProvider = jobEnqueueProvider;
  }

  @Override
  public UploadSamplesManager get() {  
    return newInstance(jobEnqueueProvider.get());
  }

  public static UploadSamplesManagerFactory create(javax.inject.Provider<IJobEnqueue> jobEnqueueProvider) {  
    return new UploadSamplesManagerFactory(jobEnqueueProvider);
  }
  
  /** Proxies {@link UploadSamplesManager#UploadSamplesManager} */
  public static UploadSamplesManager newInstance(IJobEnqueue jobEnqueue) {  
    return new UploadSamplesManager(jobEnqueue);
  }
}
