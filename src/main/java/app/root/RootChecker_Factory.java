package app.root;

import android.content.Context;
import android.content.SharedPreferences;

import app.crash.CrashHandler;
import app.events.EventDbHandler;
import app.scanner.SdkManager;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new RootChecker; every provider is asked once per get().
 */
public final class RootChecker_Factory implements Factory<RootChecker> {
    private final Provider<Context> contextProvider;
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<SdkManager> sdkManagerProvider;
    private final Provider<NotificationHelper> notificationHelperProvider;
    private final Provider<EventDbHandler> eventDbHandlerProvider;
    private final Provider<CrashHandler> crashHandlerProvider;

    public RootChecker_Factory(Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider,
                               Provider<SdkManager> sdkManagerProvider, Provider<NotificationHelper> notificationHelperProvider,
                               Provider<EventDbHandler> eventDbHandlerProvider, Provider<CrashHandler> crashHandlerProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.sdkManagerProvider = sdkManagerProvider;
        this.notificationHelperProvider = notificationHelperProvider;
        this.eventDbHandlerProvider = eventDbHandlerProvider;
        this.crashHandlerProvider = crashHandlerProvider;
    }

    public static RootChecker_Factory create(Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider,
                                             Provider<SdkManager> sdkManagerProvider, Provider<NotificationHelper> notificationHelperProvider,
                                             Provider<EventDbHandler> eventDbHandlerProvider, Provider<CrashHandler> crashHandlerProvider) {
        return new RootChecker_Factory(contextProvider, preferencesProvider, sdkManagerProvider, notificationHelperProvider,
                eventDbHandlerProvider, crashHandlerProvider);
    }

    public static RootChecker newInstance(Context context, SharedPreferences preferences, SdkManager sdkManager,
                                          NotificationHelper notificationHelper, EventDbHandler eventDbHandler,
                                          CrashHandler crashHandler) {
        return new RootChecker(context, preferences, sdkManager, notificationHelper, eventDbHandler, crashHandler);
    }

    @Override
    public RootChecker get() {
        return newInstance(contextProvider.get(), preferencesProvider.get(), sdkManagerProvider.get(),
                notificationHelperProvider.get(), eventDbHandlerProvider.get(), crashHandlerProvider.get());
    }
}
