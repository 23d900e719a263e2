/*
 * Fills the two injectable fields of a `ForegroundServiceTargetO.RetryReceiver`, preferences and
 * the notification helper, from providers. Each provider is asked once per `injectMembers` call.
 */
package com.velrino.zonealarm.mobilesecurity.services.foreground;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RetryReceiverInjector
    implements MembersInjector<ForegroundServiceTargetO.RetryReceiver>
{

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    private final Provider<NotificationHelper> zaNotificationManagerProvider;

    public RetryReceiverInjector(Provider<SharedPreferences> sharedPreferencesProvider,
            Provider<NotificationHelper> zaNotificationManagerProvider)
    {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.zaNotificationManagerProvider = zaNotificationManagerProvider;
    }

    /**
     * `onReceive` reads `preferences` right after injection, so this must set it before the retry
     * counter is read.
     */
    @Override
    public void injectMembers(ForegroundServiceTargetO.RetryReceiver target)
    {
        injectPreferences(target, sharedPreferencesProvider.get());
        injectNotificationManager(target, zaNotificationManagerProvider.get());
    }

    /**
     * Static setters let a caller assign one field with a value it already holds, without a
     * provider.
     */
    public static void injectPreferences(ForegroundServiceTargetO.RetryReceiver target, SharedPreferences preferences) {
        target.preferences = preferences;
    }

    public static void injectNotificationManager(ForegroundServiceTargetO.RetryReceiver target, NotificationHelper zaNotificationManager) {
        target.zaNotificationManager = zaNotificationManager;
    }

}
