/*
 * Stores a SharedPreferences object in the preferences field of an already built
 * NotificationDeletedReceiver, replacing whatever it held before.
 */
package app.notifications;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationDeletedReceiver;

public final class NotificationDeletedReceiverInjector {
    public static void injectPreferences(NotificationDeletedReceiver instance, SharedPreferences preferences) {
        instance.preferences = preferences;
    }
}
