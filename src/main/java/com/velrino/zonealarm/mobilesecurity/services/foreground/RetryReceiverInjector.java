package com.velrino.zonealarm.mobilesecurity.services.foreground;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.gallarix.dagger.MembersInjector;

/**
 * onReceive injects before reading preferences, so these fields must be set on every receiver
 * instance.
 */
public final class RetryReceiverInjector
    implements MembersInjector<ForegroundServiceTargetO.RetryReceiver>
{

    public static void injectPreferences(ForegroundServiceTargetO.RetryReceiver target, SharedPreferences preferences) {
        target.preferences = preferences;
    }

    public static void injectNotificationManager(ForegroundServiceTargetO.RetryReceiver target, NotificationHelper zaNotificationManager) {
        target.zaNotificationManager = zaNotificationManager;
    }

}
