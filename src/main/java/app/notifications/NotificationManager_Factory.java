package app.notifications;

import android.content.Context;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;

import app.navigation.AppUtils;
import app.navigation.LicenseManager;
import registration.RegistrationHost;

/**
 * Creates a new NotificationHelper on every get(), fetching each dependency from its provider at
 * that moment.
 */
public final class NotificationManager_Factory implements dagger.internal.Factory {
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<RegistrationHost> settingsProvider;
    private final javax.inject.Provider<LicenseManager> taskRunnerProvider;
    private final javax.inject.Provider<AppUtils> utilsProvider;

    /**
     * Providers are positional: context, task runner, utils, settings. newInstance and the
     * NotificationHelper constructor take the same order.
     */
    public NotificationManager_Factory(javax.inject.Provider<Context> provider, javax.inject.Provider<LicenseManager> provider2, javax.inject.Provider<AppUtils> provider3, javax.inject.Provider<RegistrationHost> provider4) {
        this.contextProvider = provider;
        this.taskRunnerProvider = provider2;
        this.utilsProvider = provider3;
        this.settingsProvider = provider4;
    }

    public static NotificationManager_Factory create(javax.inject.Provider<Context> provider, javax.inject.Provider<LicenseManager> provider2, javax.inject.Provider<AppUtils> provider3, javax.inject.Provider<RegistrationHost> provider4) {
        return new NotificationManager_Factory(provider, provider2, provider3, provider4);
    }

    public static NotificationHelper newInstance(Context context, LicenseManager taskRunner, AppUtils utils, RegistrationHost registrationHost) {
        return new NotificationHelper(context, taskRunner, utils, registrationHost);
    }

    @Override
    public NotificationHelper get() {
        return newInstance(this.contextProvider.get(), this.taskRunnerProvider.get(), this.utilsProvider.get(), this.settingsProvider.get());
    }
}
