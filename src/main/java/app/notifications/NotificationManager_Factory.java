/*
 * Builds NotificationHelper objects for Dagger's Factory interface from four Providers: a Context,
 * a LicenseManager, an AppUtils and a RegistrationHost. The constructor only stores the providers.
 * Nothing is resolved until get() runs, which pulls one value from each provider and passes them
 * on to newInstance.
 */
package app.notifications;

import android.content.Context;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;

import app.navigation.AppUtils;
import app.navigation.LicenseManager;
import registration.RegistrationHost;

public final class NotificationManager_Factory implements dagger.internal.Factory {
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<RegistrationHost> settingsProvider;
    private final javax.inject.Provider<LicenseManager> taskRunnerProvider;
    private final javax.inject.Provider<AppUtils> utilsProvider;

    /**
     * The parameter order differs from the field order, with settings last; it matches the order
     * of NotificationHelper's constructor arguments, which get() keeps when it calls newInstance.
     */
    public NotificationManager_Factory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<LicenseManager> taskRunnerProvider, javax.inject.Provider<AppUtils> utilsProvider, javax.inject.Provider<RegistrationHost> settingsProvider) {
        this.contextProvider = contextProvider;
        this.taskRunnerProvider = taskRunnerProvider;
        this.utilsProvider = utilsProvider;
        this.settingsProvider = settingsProvider;
    }

    public static NotificationManager_Factory create(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<LicenseManager> taskRunnerProvider, javax.inject.Provider<AppUtils> utilsProvider, javax.inject.Provider<RegistrationHost> settingsProvider) {
        return new NotificationManager_Factory(contextProvider, taskRunnerProvider, utilsProvider, settingsProvider);
    }

    /**
     * Lets a caller that already holds the four dependencies build a helper directly, without any
     * providers.
     */
    public static NotificationHelper newInstance(Context context, LicenseManager taskRunner, AppUtils utils, RegistrationHost registrationHost) {
        return new NotificationHelper(context, taskRunner, utils, registrationHost);
    }

    @Override
    public NotificationHelper get() {
        // Each call asks every provider again and builds a new NotificationHelper; this factory
        // keeps no instance between calls.
        return newInstance(this.contextProvider.get(), this.taskRunnerProvider.get(), this.utilsProvider.get(), this.settingsProvider.get());
    }
}
