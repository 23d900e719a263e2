/*
 * Dagger factory that builds StorageScanningManager from six providers. create only stores the
 * providers; get asks each one for a value and passes all six through newInstance to the
 * package-private constructor, so every get call yields a new manager. newInstance is also usable
 * directly when the six dependencies are already at hand, bypassing the providers entirely.
 */
package com.gallarix.core.storage;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.utils.INotificationHelperUtil;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.server.LocalServerService;
import com.gallarix.core.signature.ThreatHandler;
import dagger.internal.Factory;

public final class StorageScanningManager_Factory implements Factory<StorageScanningManager> {
    /**
     * One provider per constructor argument, kept in the same order the constructor takes them.
     */
    private final javax.inject.Provider<StorageScanner> fileScannerProvider;

    private final javax.inject.Provider<ThreatHandler> threatsProcessorProvider;

    private final javax.inject.Provider<IJobEnqueue> jobEnqueueProvider;

    private final javax.inject.Provider<INotificationHelperUtil> notificationHelperProvider;

    private final javax.inject.Provider<PersistenceManager> persistenceManagerProvider;

    private final javax.inject.Provider<LocalServerService> localServerServiceProvider;

    public StorageScanningManager_Factory(javax.inject.Provider<StorageScanner> fileScannerProvider,
            javax.inject.Provider<ThreatHandler> threatsProcessorProvider,
            javax.inject.Provider<IJobEnqueue> jobEnqueueProvider,
            javax.inject.Provider<INotificationHelperUtil> notificationHelperProvider,
            javax.inject.Provider<PersistenceManager> persistenceManagerProvider,
            javax.inject.Provider<LocalServerService> localServerServiceProvider) {
        this.fileScannerProvider = fileScannerProvider;
        this.threatsProcessorProvider = threatsProcessorProvider;
        this.jobEnqueueProvider = jobEnqueueProvider;
        this.notificationHelperProvider = notificationHelperProvider;
        this.persistenceManagerProvider = persistenceManagerProvider;
        this.localServerServiceProvider = localServerServiceProvider;
    }

    @Override
    public StorageScanningManager get() {
        // Each call resolves all six providers again; whether they hand back shared objects
        // depends on their own bindings, not on this factory.
        return newInstance(fileScannerProvider.get(), threatsProcessorProvider.get(), jobEnqueueProvider.get(), notificationHelperProvider.get(), persistenceManagerProvider.get(), localServerServiceProvider.get());
    }

    /**
     * Static entry point used in place of the constructor; nothing is resolved until get is
     * called.
     */
    public static StorageScanningManager_Factory create(
            javax.inject.Provider<StorageScanner> fileScannerProvider,
            javax.inject.Provider<ThreatHandler> threatsProcessorProvider,
            javax.inject.Provider<IJobEnqueue> jobEnqueueProvider,
            javax.inject.Provider<INotificationHelperUtil> notificationHelperProvider,
            javax.inject.Provider<PersistenceManager> persistenceManagerProvider,
            javax.inject.Provider<LocalServerService> localServerServiceProvider) {
        return new StorageScanningManager_Factory(fileScannerProvider, threatsProcessorProvider, jobEnqueueProvider, notificationHelperProvider, persistenceManagerProvider, localServerServiceProvider);
    }

    /**
     * Public route to the package-private constructor, taking the same six arguments in the same
     * order.
     */
    public static StorageScanningManager newInstance(StorageScanner fileScanner,
            ThreatHandler threatsProcessor, IJobEnqueue jobEnqueue,
            INotificationHelperUtil notificationHelper, PersistenceManager persistenceManager,
            LocalServerService localServerService) {
        return new StorageScanningManager(fileScanner, threatsProcessor, jobEnqueue, notificationHelper, persistenceManager, localServerService);
    }
}
