package app.conversion;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * Registers the app monitor for package broadcasts (added, replaced, removed), and removes it.
 */
public final class AppReceiverRegistry {

    private AppReceiverRegistry() {
    }

    public static void register(Context context, AppMonitor monitor) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        ContextCompat.registerReceiver(context.getApplicationContext(), monitor, filter, ContextCompat.RECEIVER_EXPORTED);
        AppMonitor.setDisabled(false);
    }

    /**
     * An unregistered monitor throws IllegalArgumentException from the platform.
     */
    public static void unregister(Context context, AppMonitor monitor) {
        AppMonitor.setDisabled(true);
        context.getApplicationContext().unregisterReceiver(monitor);
    }
}
