/*
 * Dagger-style factory for StorageScanJobHandler that holds one provider for each of the three
 * constructor arguments. get resolves all three on every call and forwards them through
 * newInstance, which calls the package-private constructor. Because this class shares the
 * handler's package, it is how code elsewhere can get a handler. create just wraps the providers.
 */
package com.gallarix.core.analysisjobs;

import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.storage.StorageScanningManager;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageScanJobHandlerFactory implements Factory<StorageScanJobHandler> {

    private final Provider<StorageScanningManager> fileScannerProvider;
    /**
     * Resolved and passed to the constructor on each get call, like the other two providers.
     */
    private final Provider<PersistenceManager> jobEnqueueHelperProvider;
    private final Provider<IJobEnqueue> jobEnqueueProvider;

    public StorageScanJobHandlerFactory(Provider<StorageScanningManager> fileScannerProvider,
                                        Provider<PersistenceManager> jobEnqueueHelperProvider, Provider<IJobEnqueue> jobEnqueueProvider) {
        this.fileScannerProvider = fileScannerProvider;
        this.jobEnqueueHelperProvider = jobEnqueueHelperProvider;
        this.jobEnqueueProvider = jobEnqueueProvider;
    }

    @Override
    public StorageScanJobHandler get() {
        // Order matters: scanner, then PersistenceManager, then IJobEnqueue, matching the
        // constructor's parameters.
        return newInstance(this.fileScannerProvider.get(),
                this.jobEnqueueHelperProvider.get(), this.jobEnqueueProvider.get());
    }

    public static StorageScanJobHandlerFactory create(Provider<StorageScanningManager> fileScannerProvider,
                                                      Provider<PersistenceManager> jobEnqueueHelperProvider,
                                                      Provider<IJobEnqueue> jobEnqueueProvider) {
        return new StorageScanJobHandlerFactory(fileScannerProvider, jobEnqueueHelperProvider, jobEnqueueProvider);
    }

    public static StorageScanJobHandler newInstance(StorageScanningManager fileScanner,
                                                    PersistenceManager jobEnqueueHelper,
                                                    IJobEnqueue jobEnqueue) {
        return new StorageScanJobHandler(fileScanner, jobEnqueueHelper, jobEnqueue);
    }
}
