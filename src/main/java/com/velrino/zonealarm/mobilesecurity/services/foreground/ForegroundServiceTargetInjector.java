/*
 * Writes four package-private fields of a `ForegroundServiceTargetO` from injected providers: the
 * subscription controller, the SDK service, shared preferences and the notification helper.
 * `injectMembers` asks each provider for a value once and stores it through the matching static
 * setter. The setters can also be called directly with ready values, without the providers.
 */
package com.velrino.zonealarm.mobilesecurity.services.foreground;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.velrino.zonealarm.mobilesecurity.sdk.SdkService;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ForegroundServiceTargetInjector
    implements MembersInjector<ForegroundServiceTargetO>
{

    /**
     * Supplies the `SubscriptionController` that ends up in the target's `appState` field.
     */
    private final Provider<SubscriptionController> appStateProvider;

    /**
     * Supplies the `SdkService` stored as `stateHolder`; the service later calls `getSdkClient()`
     * on it.
     */
    private final Provider<SdkService> stateHolderProvider;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    private final Provider<NotificationHelper> zaNotificationManagerProvider;

    public ForegroundServiceTargetInjector(Provider<SubscriptionController> appStateProvider,
            Provider<SdkService> stateHolderProvider,
            Provider<SharedPreferences> sharedPreferencesProvider,
            Provider<NotificationHelper> zaNotificationManagerProvider)
    {
        this.appStateProvider = appStateProvider;
        this.stateHolderProvider = stateHolderProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.zaNotificationManagerProvider = zaNotificationManagerProvider;
    }

    /**
     * Fields are set one after another, and a provider that fails leaves the later fields unset;
     * the target then holds nulls there.
     */
    @Override
    public void injectMembers(ForegroundServiceTargetO target)
    {
        injectAppState(target, appStateProvider.get());
        injectStateHolder(target, stateHolderProvider.get());
        injectPreferences(target, sharedPreferencesProvider.get());
        injectNotificationManager(target, zaNotificationManagerProvider.get());
    }

    public static void injectAppState(ForegroundServiceTargetO target, SubscriptionController appState)
    {
        target.appState = appState;
    }

    public static void injectStateHolder(ForegroundServiceTargetO target, SdkService stateHolder)
    {
        target.stateHolder = stateHolder;
    }

    public static void injectPreferences(ForegroundServiceTargetO target, SharedPreferences sharedPreferences)
    {
        target.preferences = sharedPreferences;
    }

    public static void injectNotificationManager(ForegroundServiceTargetO target, NotificationHelper zaNotificationManager)
    {
        target.zaNotificationManager = zaNotificationManager;
    }
}
