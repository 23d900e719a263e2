/*
 * Supplies Android platform objects from one stored Context to the injection graph; no provider
 * carries a scope, so each runs again on every request, and getSystemService results are cast to
 * their manager types.
 */
package com.velrino.zonealarm.mobilesecurity.di;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.accessibility.AccessibilityManager;

import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;
import com.gallarix.dagger.Module;
import com.gallarix.dagger.Provides;

@Module
public class AppModule {

    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    /**
     * Returns the application context rather than the stored one, so consumers get a process-wide
     * context even if an activity was passed in.
     */
    @Provides
    public Context provideContext() {
        return context.getApplicationContext();
    }

    @Provides
    public AccessibilityManager provideAccessibilityManager() {
        return (AccessibilityManager) context.getApplicationContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    @Provides
    public AlarmManager provideAlarmManager() {
        // Uses the stored context directly, unlike the accessibility and Wi-Fi providers, which go
        // through the application context.
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    @Provides
    public ConnectivityManager provideConnectivityManager() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Provides
    public PackageManager providePackageManager() {
        return context.getPackageManager();
    }

    @Provides
    public SharedPreferences provideSharedPreferences() {
        // A private preferences file named by PrefKeys.appName; repeat calls with the same name
        // return the same SharedPreferences object.
        return context.getSharedPreferences(PrefKeys.appName, Context.MODE_PRIVATE);
    }

    @Provides
    public WifiManager provideWifiManager() {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
