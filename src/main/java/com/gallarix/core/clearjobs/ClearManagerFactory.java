/*
 * Dagger-style factory for ClearManager that holds providers for the job queue and the list of
 * DataClearer components. get resolves both at call time and builds a new ClearManager through
 * newInstance, while create only stores the providers.
 */
package com.gallarix.core.clearjobs;

import com.gallarix.core.common.jobs.IJobEnqueue;
import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class ClearManagerFactory implements Factory<ClearManager> {

    private final Provider<IJobEnqueue> enqueueProvider;
    /**
     * Supplies the whole clearer list; ClearManager keeps the list object it receives and walks it
     * on every clear run.
     */
    private final Provider<List<DataClearer>> clearersProvider;


    public ClearManagerFactory(Provider<IJobEnqueue> enqueueProvider, Provider<List<DataClearer>> clearersProvider) {
        this.enqueueProvider = enqueueProvider;
        this.clearersProvider = clearersProvider;
    }

    @Override
    public ClearManager get() {
        return newInstance(this.enqueueProvider.get(),
                this.clearersProvider.get());
    }

    public static ClearManagerFactory create(Provider<IJobEnqueue> enqueueProvider, Provider<List<DataClearer>> clearersProvider) {
        return new ClearManagerFactory(enqueueProvider, clearersProvider);
    }

    public static ClearManager newInstance(IJobEnqueue jobEnqueue, List<DataClearer> dataClearers) {
        return new ClearManager(jobEnqueue, dataClearers);
    }
}
