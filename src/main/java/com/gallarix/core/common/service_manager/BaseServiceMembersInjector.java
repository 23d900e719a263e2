/*
 * Injects BaseService's job handler factory and job enqueuer by assigning the public fields
 * directly, from one provider for each.
 */
package com.gallarix.core.common.service_manager;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.jobs.IJobHandlerFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BaseServiceMembersInjector implements MembersInjector<BaseService> {
  private final Provider<IJobHandlerFactory> jobHandlerFactoryProvider;

  private final Provider<IJobEnqueue> jobEnqueueProvider;

  public BaseServiceMembersInjector(Provider<IJobHandlerFactory> jobHandlerFactoryProvider,
      Provider<IJobEnqueue> jobEnqueueProvider) {
    this.jobHandlerFactoryProvider = jobHandlerFactoryProvider;
    this.jobEnqueueProvider = jobEnqueueProvider;
  }

  @Override
  public void injectMembers(BaseService instance) {
    // Each call asks the providers again, so whether services share instances depends on how those
    // providers are scoped.
    setJobHandlerFactory(instance, jobHandlerFactoryProvider.get());
    setJobEnqueue(instance, jobEnqueueProvider.get());
  }

  public static void setJobHandlerFactory(BaseService instance, IJobHandlerFactory jobHandlerFactory) {
    instance.jobHandlerFactory = jobHandlerFactory;
  }

  public static void setJobEnqueue(BaseService instance, IJobEnqueue jobEnqueue) {
    instance.jobEnqueue = jobEnqueue;
  }
}
