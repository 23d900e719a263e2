package com.gallarix.core.signature;

import android.content.Context;

import com.gallarix.core.app_manager.AppScanner;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.common.utils.INotificationHelperUtil;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.dao.DevicePropertyDao;
import com.gallarix.core.signature.dispatch.ResultDispatcher;
import com.gallarix.dagger.internal.Factory;

/**
 * Builds ThreatSignatureHandler instances from the eight l.a.a fields, passed in the same order as
 * the handler constructor.
 */
public final class ThreatSignatureHandlerFactory implements Factory<ThreatSignatureHandler> {
    private final l.a.a<Context> contextProvider;

    private final l.a.a<MalwareManager> storeProvider;

    private final l.a.a<DevicePropertyDao> propertyStoreProvider;

    private final l.a.a<AppScanner> appManagerProvider;

    private final l.a.a<Utils> utilsProvider;

    private final l.a.a<PersistenceManager> mitmCounterProvider;

    private final l.a.a<ResultDispatcher> resultDispatcherProvider;

    private final l.a.a<INotificationHelperUtil> notificationHelperProvider;

    public ThreatSignatureHandlerFactory(l.a.a<Context> contextProvider, l.a.a<MalwareManager> storeProvider, l.a.a<DevicePropertyDao> propertyStoreProvider, l.a.a<AppScanner> appManagerProvider, l.a.a<Utils> utilsProvider, l.a.a<PersistenceManager> mitmCounterProvider, l.a.a<ResultDispatcher> resultDispatcherProvider, l.a.a<INotificationHelperUtil> notificationHelperProvider) {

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
     * Each call reads every provider once and returns a new handler, so no instance is cached
     * here.
     */
    @Override
    public ThreatSignatureHandler get() {
        return newInstance(contextProvider.get(), storeProvider.get(), propertyStoreProvider.get(), appManagerProvider.get(), utilsProvider.get(), mitmCounterProvider.get(), resultDispatcherProvider.get(), notificationHelperProvider.get());
    }

    /**
     * Static entry point equivalent to the constructor. It only stores the providers and creates
     * no handler yet.
     */
    public static ThreatSignatureHandlerFactory create(l.a.a<Context> contextProvider, l.a.a<MalwareManager> storeProvider, l.a.a<DevicePropertyDao> propertyStoreProvider, l.a.a<AppScanner> appManagerProvider, l.a.a<Utils> utilsProvider, l.a.a<PersistenceManager> mitmCounterProvider, l.a.a<ResultDispatcher> resultDispatcherProvider, l.a.a<INotificationHelperUtil> notificationHelperProvider) {
        return new ThreatSignatureHandlerFactory(contextProvider, storeProvider, propertyStoreProvider, appManagerProvider, utilsProvider, mitmCounterProvider, resultDispatcherProvider, notificationHelperProvider);
    }

    /**
     * Direct construction without providers. Arguments are passed through unchanged in constructor
     * order.
     */
    public static ThreatSignatureHandler newInstance(Context context, MalwareManager store, DevicePropertyDao propertyStore, AppScanner appManager, Utils utils, PersistenceManager mitmCounter, ResultDispatcher resultDispatcher, INotificationHelperUtil notificationHelper) {
        return new ThreatSignatureHandler(context, store, propertyStore, appManager, utils, mitmCounter, resultDispatcher, notificationHelper);
    }
}
