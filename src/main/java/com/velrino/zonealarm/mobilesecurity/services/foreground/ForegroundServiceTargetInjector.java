package com.velrino.zonealarm.mobilesecurity.services.foreground;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.velrino.zonealarm.mobilesecurity.sdk.SdkService;
import com.gallarix.dagger.MembersInjector;

/**
 * The service reads these fields only after inject in onCreate, so they are null before that.
 */
public final class ForegroundServiceTargetInjector
    implements MembersInjector<ForegroundServiceTargetO>
{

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
