package app.events;

import android.content.Context;

import app.navigation.MaliciousAppPopupManager;
import com.velrino.zonealarm.mobilesecurity.Apps.PackageInspector;
import com.velrino.zonealarm.mobilesecurity.Events.db.AppEventDB;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new EventDbHandler; every provider is asked once per get().
 */
public final class EventDbHandler_Factory implements Factory<EventDbHandler> {
    private final Provider<Context> contextProvider;
    private final Provider<PackageInspector> packageInspectorProvider;
    private final Provider<MaliciousAppPopupManager> maliciousAppPopupManagerProvider;
    private final Provider<AppEventDB> appEventDbProvider;

    public EventDbHandler_Factory(Provider<Context> contextProvider, Provider<PackageInspector> packageInspectorProvider,
                                  Provider<MaliciousAppPopupManager> maliciousAppPopupManagerProvider,
                                  Provider<AppEventDB> appEventDbProvider) {
        this.contextProvider = contextProvider;
        this.packageInspectorProvider = packageInspectorProvider;
        this.maliciousAppPopupManagerProvider = maliciousAppPopupManagerProvider;
        this.appEventDbProvider = appEventDbProvider;
    }

    public static EventDbHandler_Factory create(Provider<Context> contextProvider, Provider<PackageInspector> packageInspectorProvider,
                                                Provider<MaliciousAppPopupManager> maliciousAppPopupManagerProvider,
                                                Provider<AppEventDB> appEventDbProvider) {
        return new EventDbHandler_Factory(contextProvider, packageInspectorProvider, maliciousAppPopupManagerProvider, appEventDbProvider);
    }

    public static EventDbHandler newInstance(Context context, PackageInspector packageInspector,
                                             MaliciousAppPopupManager maliciousAppPopupManager, AppEventDB appEventDb) {
        return new EventDbHandler(context, packageInspector, maliciousAppPopupManager, appEventDb);
    }

    @Override
    public EventDbHandler get() {
        return newInstance(contextProvider.get(), packageInspectorProvider.get(), maliciousAppPopupManagerProvider.get(), appEventDbProvider.get());
    }
}
