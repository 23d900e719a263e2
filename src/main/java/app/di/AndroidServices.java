/*
 * Wraps one Context and looks up platform services and storage from it on each call, feeding the
 * factories in this package.
 */
package app.di;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.accessibility.AccessibilityManager;

public class AndroidServices {

    private final Context context;

    public AndroidServices(Context context) {
        this.context = context;
    }

    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public AccessibilityManager getAccessibilityManager() {
        // This lookup goes through the application context, while the alarm and connectivity
        // lookups use the held context directly.
        return (AccessibilityManager) context.getApplicationContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    public AlarmManager getAlarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public PackageManager getPackageManager() {
        return context.getPackageManager();
    }

    public SharedPreferences getSharedPreferences() {
        // The fixed name and MODE_PRIVATE mean every call opens the same preferences file, visible
        // only to this app.
        return context.getSharedPreferences("ZoneAlarm", Context.MODE_PRIVATE);
    }
}
