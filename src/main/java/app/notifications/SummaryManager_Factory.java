/*
 * Builds SummaryManager objects for Dagger's Factory interface from Providers of the
 * SharedPreferences, Context and NotificationHelper that SummaryManager's constructor needs. The
 * constructor and create only store the providers. get() resolves them and hands the values to
 * newInstance.
 */
package app.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;

public final class SummaryManager_Factory implements dagger.internal.Factory {
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<NotificationHelper> notificationManagerProvider;
    private final javax.inject.Provider<SharedPreferences> preferencesProvider;

    /**
     * The parameter order, preferences then context then helper, follows SummaryManager's
     * constructor. newInstance and get() keep that same order.
     */
    public SummaryManager_Factory(javax.inject.Provider<SharedPreferences> preferencesProvider, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<NotificationHelper> notificationManagerProvider) {
        this.preferencesProvider = preferencesProvider;
        this.contextProvider = contextProvider;
        this.notificationManagerProvider = notificationManagerProvider;
    }

    public static SummaryManager_Factory create(javax.inject.Provider<SharedPreferences> preferencesProvider, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<NotificationHelper> notificationManagerProvider) {
        return new SummaryManager_Factory(preferencesProvider, contextProvider, notificationManagerProvider);
    }

    /**
     * Lets a caller that already holds the three dependencies build a manager directly.
     */
    public static SummaryManager newInstance(SharedPreferences sharedPreferences, Context context, NotificationHelper notificationHelper) {
        return new SummaryManager(sharedPreferences, context, notificationHelper);
    }

    @Override
    public SummaryManager get() {
        // Every call resolves the providers again and returns a new SummaryManager. SummaryManager
        // rejects null arguments, so a provider yielding null makes this throw.
        return newInstance(this.preferencesProvider.get(), this.contextProvider.get(), this.notificationManagerProvider.get());
    }
}
