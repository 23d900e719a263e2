/*
 * Creates SummaryManager instances from shared preferences, the alarm manager and a
 * NotificationHelper. get() reads each held source again and builds a new SummaryManager on every
 * call, with no caching. The static create and newInstance methods mirror the constructor, for
 * code that builds the graph or already holds the values.
 */
package com.velrino.zonealarm.mobilesecurity.Notifications;

import android.app.AlarmManager;
import android.content.SharedPreferences;

import com.gallarix.dagger.internal.Factory;

public final class NotificationSchedulerFactory implements Factory<SummaryManager> {
    private final l.a.a<SharedPreferences> sharedPreferencesProvider;
    private final l.a.a<AlarmManager> alarmManagerProvider;
    private final l.a.a<NotificationHelper> notificationHelperProvider;

    public NotificationSchedulerFactory(l.a.a<SharedPreferences> sharedPreferencesProvider, l.a.a<AlarmManager> alarmManagerProvider, l.a.a<NotificationHelper> notificationHelperProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.alarmManagerProvider = alarmManagerProvider;
        this.notificationHelperProvider = notificationHelperProvider;
    }

    public static NotificationSchedulerFactory create(l.a.a<SharedPreferences> sharedPreferencesProvider, l.a.a<AlarmManager> alarmManagerProvider, l.a.a<NotificationHelper> notificationHelperProvider) {
        return new NotificationSchedulerFactory(sharedPreferencesProvider, alarmManagerProvider, notificationHelperProvider);
    }

    public static SummaryManager newInstance(SharedPreferences sharedPreferences, AlarmManager alarmManager, NotificationHelper notificationHelper) {
        return new SummaryManager(sharedPreferences, alarmManager, notificationHelper);
    }

    @Override
    public SummaryManager get() {
        // Each call gives a separate SummaryManager, so state kept in one instance is not shared
        // with others made by this factory.
        return newInstance(sharedPreferencesProvider.get(), alarmManagerProvider.get(), notificationHelperProvider.get());
    }
}
