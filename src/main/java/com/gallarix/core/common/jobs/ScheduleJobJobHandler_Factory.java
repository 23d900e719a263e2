package com.gallarix.core.common.jobs;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger Factory that builds ScheduleJobJobHandler from a provided IJobEnqueue.
 */
public final class ScheduleJobJobHandler_Factory implements Factory<ScheduleJobJobHandler> {
  private final Provider<IJobEnqueue> mJobEnqueueProvider;

  public ScheduleJobJobHandler_Factory(Provider<IJobEnqueue> mJobEnqueueProvider) {
    this.mJobEnqueueProvider = mJobEnqueueProvider;
  }

  @Override
  public ScheduleJobJobHandler get() {
    // Each call asks the provider again and returns a new handler, with no caching here.
    return newInstance(mJobEnqueueProvider.get());
  }

  public static ScheduleJobJobHandler_Factory create(Provider<IJobEnqueue> mJobEnqueueProvider) {
    return new ScheduleJobJobHandler_Factory(mJobEnqueueProvider);
  }

  public static ScheduleJobJobHandler newInstance(IJobEnqueue mJobEnqueue) {
    return new ScheduleJobJobHandler(mJobEnqueue);
  }
}
