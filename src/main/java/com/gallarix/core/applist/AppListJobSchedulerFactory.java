/*
 * Builds an AppListJobScheduler from an injected job queue provider; get asks the provider for a
 * queue on each call and returns a new scheduler, while the static methods build the factory or
 * the scheduler directly.
 */
package com.gallarix.core.applist;

import com.gallarix.core.common.jobs.IJobEnqueue;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppListJobSchedulerFactory implements Factory<AppListJobScheduler> {
    private final Provider<IJobEnqueue> provider;

    public AppListJobSchedulerFactory(Provider<IJobEnqueue> provider) {
        this.provider = provider;
    }

    @Override
    public AppListJobScheduler get() {
        return newInstance(this.provider.get());
    }

    public static AppListJobSchedulerFactory newInstanceFromProvider(Provider<IJobEnqueue> provider) {
        return new AppListJobSchedulerFactory(provider);
    }

    public static AppListJobScheduler newInstance(IJobEnqueue jobEnqueue) {
        return new AppListJobScheduler(jobEnqueue);
    }
}
