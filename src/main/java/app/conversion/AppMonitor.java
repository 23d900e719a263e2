package app.conversion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import javax.inject.Provider;

/**
 * Watches installs, updates and removals of apps while app detection runs in the background, and
 * hands each package broadcast to the library's package receiver. While it is not registered, app
 * monitoring counts as disabled.
 */
public class AppMonitor extends BroadcastReceiver {
    private static volatile boolean disabled = true;

    private final Provider<? extends BroadcastReceiver> packageReceiver;

    public AppMonitor(Provider<? extends BroadcastReceiver> packageReceiver) {
        this.packageReceiver = packageReceiver;
    }

    public static boolean isDisabled() {
        return disabled;
    }

    static void setDisabled(boolean value) {
        disabled = value;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        packageReceiver.get().onReceive(context, intent);
    }
}
