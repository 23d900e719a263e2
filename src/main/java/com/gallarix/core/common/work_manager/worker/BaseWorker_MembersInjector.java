/*
 * Dagger members injector for BaseWorker that copies one IJobHandlerFactory from its provider into
 * the worker's package-private field.
 */
package com.gallarix.core.common.work_manager.worker;

import com.gallarix.core.common.jobs.IJobHandlerFactory;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseWorker_MembersInjector implements MembersInjector<BaseWorker> {
  private final Provider<IJobHandlerFactory> mJobHandlerFactoryProvider;

  public BaseWorker_MembersInjector(Provider<IJobHandlerFactory> mJobHandlerFactoryProvider) {
    this.mJobHandlerFactoryProvider = mJobHandlerFactoryProvider;
  }

  public static MembersInjector<BaseWorker> create(
      Provider<IJobHandlerFactory> mJobHandlerFactoryProvider) {
    return new BaseWorker_MembersInjector(mJobHandlerFactoryProvider);
  }

  @Override
  public void injectMembers(BaseWorker instance) {
    // Calls get on the provider on every injection, so what each worker receives depends on how
    // the provider is bound.
    injectMJobHandlerFactory(instance, mJobHandlerFactoryProvider.get());
  }

  public static void injectMJobHandlerFactory(
      BaseWorker instance, IJobHandlerFactory mJobHandlerFactory) {
    instance.mJobHandlerFactory = mJobHandlerFactory;
  }
}
