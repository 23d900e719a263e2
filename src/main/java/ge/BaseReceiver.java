package ge;

import android.content.BroadcastReceiver;

import ld.AppListListener;

/**
 * Base of the library's package receivers. The system makes a new receiver for each broadcast, so
 * the listener is kept for the class, not for one instance; null while none is set.
 */
public abstract class BaseReceiver extends BroadcastReceiver {
    private static volatile AppListListener listener;

    public static void setListener(AppListListener appListListener) {
        listener = appListListener;
    }

    protected AppListListener getListener() {
        return listener;
    }
}
