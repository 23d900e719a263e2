/*
 * Dagger factory that builds a ThreatSignatureHandler from eight providers, one for each
 * constructor argument. The factory holds the providers from construction onward. Each get() asks
 * every provider for a value and builds a new handler through newInstance, so whether
 * collaborators are shared between handlers depends on how the providers are scoped. create is a
 * static way to wrap the providers in a factory, and newInstance builds a handler from ready
 * values without using any provider.
 */
package com.gallarix.core.signature;

import android.content.Context;

import com.gallarix.core.app_manager.AppScanner;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.common.utils.INotificationHelperUtil;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.dao.DevicePropertyDao;
import com.gallarix.core.signature.dispatch.ResultDispatcher;
import dagger.internal.Factory;

public final class ThreatSignatureHandlerFactory implements Factory<ThreatSignatureHandler> {
    private final javax.inject.Provider<Context> contextProvider;

    private final javax.inject.Provider<MalwareManager> storeProvider;

    private final javax.inject.Provider<DevicePropertyDao> propertyStoreProvider;

    private final javax.inject.Provider<AppScanner> appManagerProvider;

    private final javax.inject.Provider<Utils> utilsProvider;

    private final javax.inject.Provider<PersistenceManager> mitmCounterProvider;

    private final javax.inject.Provider<ResultDispatcher> resultDispatcherProvider;

    private final javax.inject.Provider<INotificationHelperUtil> notificationHelperProvider;

    /**
     * Only stores the providers; none of them is called until get().
     */
    public ThreatSignatureHandlerFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<MalwareManager> storeProvider, javax.inject.Provider<DevicePropertyDao> propertyStoreProvider, javax.inject.Provider<AppScanner> appManagerProvider, javax.inject.Provider<Utils> utilsProvider, javax.inject.Provider<PersistenceManager> mitmCounterProvider, javax.inject.Provider<ResultDispatcher> resultDispatcherProvider, javax.inject.Provider<INotificationHelperUtil> notificationHelperProvider) {

        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
        this.propertyStoreProvider = propertyStoreProvider;
        this.appManagerProvider = appManagerProvider;
        this.utilsProvider = utilsProvider;
        this.mitmCounterProvider = mitmCounterProvider;
        this.resultDispatcherProvider = resultDispatcherProvider;
        this.notificationHelperProvider = notificationHelperProvider;
    }

    /**
     * Every call resolves all eight providers and returns a new handler. The values are passed by
     * position, so their order must match the handler constructor's parameter order.
     */
    @Override
    public ThreatSignatureHandler get() {
        return newInstance(contextProvider.get(), storeProvider.get(), propertyStoreProvider.get(), appManagerProvider.get(), utilsProvider.get(), mitmCounterProvider.get(), resultDispatcherProvider.get(), notificationHelperProvider.get());
    }

    /**
     * Same as calling the constructor; no provider is resolved here.
     */
    public static ThreatSignatureHandlerFactory create(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<MalwareManager> storeProvider, javax.inject.Provider<DevicePropertyDao> propertyStoreProvider, javax.inject.Provider<AppScanner> appManagerProvider, javax.inject.Provider<Utils> utilsProvider, javax.inject.Provider<PersistenceManager> mitmCounterProvider, javax.inject.Provider<ResultDispatcher> resultDispatcherProvider, javax.inject.Provider<INotificationHelperUtil> notificationHelperProvider) {
        return new ThreatSignatureHandlerFactory(contextProvider, storeProvider, propertyStoreProvider, appManagerProvider, utilsProvider, mitmCounterProvider, resultDispatcherProvider, notificationHelperProvider);
    }

    /**
     * Passes the eight values unchanged, in order, to the handler constructor.
     */
    public static ThreatSignatureHandler newInstance(Context context, MalwareManager store, DevicePropertyDao propertyStore, AppScanner appManager, Utils utils, PersistenceManager mitmCounter, ResultDispatcher resultDispatcher, INotificationHelperUtil notificationHelper) {
        return new ThreatSignatureHandler(context, store, propertyStore, appManager, utils, mitmCounter, resultDispatcher, notificationHelper);
    }
}
