/*
 * A Dagger factory that builds a RootDetectionScheduler from a PersistenceManager provider and an
 * IJobEnqueue provider. Each get() asks both providers for a value and returns a new scheduler
 * through newInstance. create only wraps the providers in a new factory, and newInstance builds a
 * scheduler directly from dependencies that are already available.
 */
package com.gallarix.core.rootdetection;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.prefs.PersistenceManager;
import dagger.internal.Factory;

public final class RootDetectionSchedulerFactory implements Factory<RootDetectionScheduler> {

    private final javax.inject.Provider<PersistenceManager> settingsProvider;
    private final javax.inject.Provider<IJobEnqueue> jobEnqueueProvider;

    public RootDetectionSchedulerFactory(javax.inject.Provider<PersistenceManager> settingsProvider, javax.inject.Provider<IJobEnqueue> jobEnqueueProvider) {
        this.settingsProvider = settingsProvider;
        this.jobEnqueueProvider = jobEnqueueProvider;
    }

    @Override
    public RootDetectionScheduler get() {
        return newInstance(this.settingsProvider.get(), this.jobEnqueueProvider.get());
    }

    public static RootDetectionSchedulerFactory create(javax.inject.Provider<PersistenceManager> settingsProvider, javax.inject.Provider<IJobEnqueue> jobEnqueueProvider) {
        return new RootDetectionSchedulerFactory(settingsProvider, jobEnqueueProvider);
    }

    public static RootDetectionScheduler newInstance(PersistenceManager settings, IJobEnqueue jobEnqueue) {
        return new RootDetectionScheduler(settings, jobEnqueue);
    }
}
