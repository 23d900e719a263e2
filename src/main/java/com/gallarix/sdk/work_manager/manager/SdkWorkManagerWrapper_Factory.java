/*
 * Builds SdkWorkManagerWrapper instances for Dagger. Construction only stores four Providers, one
 * for each constructor argument. Nothing is resolved until get runs, and each get call then pulls
 * a value from every provider and passes them to the wrapper constructor.
 */
package com.gallarix.sdk.work_manager.manager;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.app.AlarmManager;
import android.content.Context;

import com.gallarix.core.common.o.PersistenceManager;
import com.gallarix.core.common.utils.ForegroundServiceUtils;

public final class SdkWorkManagerWrapper_Factory implements Factory<SdkWorkManagerWrapper> {
    /**
     * The provider is stored as given and not invoked here; a null provider would only fail later,
     * inside get.
     */
    private final Provider<Context> contextProvider;

    private final Provider<PersistenceManager> persistenceManagerProvider;

    private final Provider<AlarmManager> alarmManagerProvider;

    private final Provider<ForegroundServiceUtils> foregroundServiceUtilsProvider;

    public SdkWorkManagerWrapper_Factory(Provider<Context> contextProvider,
                                         Provider<PersistenceManager> persistenceManagerProvider,
                                         Provider<AlarmManager> alarmManagerProvider,
                                         Provider<ForegroundServiceUtils> foregroundServiceUtilsProvider) {
        this.contextProvider = contextProvider;
        this.persistenceManagerProvider = persistenceManagerProvider;
        this.alarmManagerProvider = alarmManagerProvider;
        this.foregroundServiceUtilsProvider = foregroundServiceUtilsProvider;
    }

    /**
     * Static entry point with the same effect as the constructor; it resolves none of the
     * providers.
     */
    public static SdkWorkManagerWrapper_Factory create(Provider<Context> contextProvider,
                                                       Provider<PersistenceManager> persistenceManagerProvider,
                                                       Provider<AlarmManager> alarmManagerProvider,
                                                       Provider<ForegroundServiceUtils> foregroundServiceUtilsProvider) {
        return new SdkWorkManagerWrapper_Factory(contextProvider, persistenceManagerProvider, alarmManagerProvider,
                foregroundServiceUtilsProvider);
    }



    @Override
    public SdkWorkManagerWrapper get() {
        // Each call creates a new wrapper. Whether the four arguments are shared between calls
        // depends on how each provider is scoped, not on this factory. The argument order must
        // match the wrapper constructor's parameter order.
        return new SdkWorkManagerWrapper(contextProvider.get(),
                persistenceManagerProvider.get(),
                alarmManagerProvider.get(),
                foregroundServiceUtilsProvider.get());
    }
}
