/*
 * Supplies EventDatabase objects to the dependency-injection graph, built from a context, an
 * AppPackageInspector, a ThreatPopupHelper and an AppEventDB. get() asks the four providers for
 * their current values on each call and passes them, in that order, to the EventDatabase
 * constructor. create and newInstance let callers build the factory or an instance without going
 * through get().
 */
package com.velrino.zonealarm.mobilesecurity.wifi;

import android.content.Context;

import com.velrino.zonealarm.mobilesecurity.Apps.AppPackageInspector;
import com.velrino.zonealarm.mobilesecurity.Events.db.AppEventDB;
import com.velrino.zonealarm.mobilesecurity.core.ThreatPopupHelper;
import com.gallarix.dagger.internal.Factory;

import l.a.Provider;

public final class WifiScanManagerFactory implements Factory<EventDatabase> {
    private final Provider<Context> contextProvider;
    private final Provider<AppPackageInspector> appManagerProvider;
    private final Provider<ThreatPopupHelper> settingsProvider;
    private final Provider<AppEventDB> eventDbProvider;

    public WifiScanManagerFactory(Provider<Context> contextProvider, Provider<AppPackageInspector> appManagerProvider,
                                  Provider<ThreatPopupHelper> settingsProvider, Provider<AppEventDB> eventDbProvider) {
        this.contextProvider = contextProvider;
        this.appManagerProvider = appManagerProvider;
        this.settingsProvider = settingsProvider;
        this.eventDbProvider = eventDbProvider;
    }

    @Override
    public EventDatabase get() {
        // Returns a new EventDatabase per call; whether its dependencies are shared depends on how
        // each provider is bound.
        return newInstance(contextProvider.get(), appManagerProvider.get(), settingsProvider.get(),
                eventDbProvider.get());
    }

    public static WifiScanManagerFactory create(Provider<Context> contextProvider,
                                                Provider<AppPackageInspector> appManagerProvider, Provider<ThreatPopupHelper> settingsProvider, Provider<AppEventDB> eventDbProvider) {
        return new WifiScanManagerFactory(contextProvider, appManagerProvider, settingsProvider, eventDbProvider);
    }

    /**
     * The parameters are passed straight through, so their order must match the EventDatabase
     * constructor.
     */
    public static EventDatabase newInstance(Context context, AppPackageInspector appManager, ThreatPopupHelper settings, AppEventDB eventDb) {
        return new EventDatabase(context, appManager, settings, eventDb);
    }
}
