/*
 * Sets the settings and root checker fields of an already built MuteReceiver; each method writes
 * one field and nothing else, so the calls can run in either order.
 */
package app.notifications;

import com.velrino.zonealarm.mobilesecurity.Notifications.MuteReceiver;

import registration.RegistrationHost;
import app.root.RootChecker;

public final class MuteReceiverInjector {
    public static void injectSettings(MuteReceiver instance, RegistrationHost settings) {
        instance.settings = settings;
    }

    public static void injectRootChecker(MuteReceiver instance, RootChecker rootChecker) {
        instance.rootChecker = rootChecker;
    }
}
