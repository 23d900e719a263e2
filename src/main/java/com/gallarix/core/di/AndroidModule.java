/*
 * Supplies Android platform objects to the dependency graph: the application Context, system
 * services, the package manager, resources, assets, two private preference files and an
 * OnDeviceDetection instance. Most providers take the injected Context bound by provideContext,
 * and provideWifiManager reads the field through getApplicationContext(), so every service is
 * obtained from the application context rather than from whatever Context the module was built
 * with. OnDeviceDetection receives two adapters: one forwards its log calls to SdkLogger, and one
 * turns its detection events into ITrackerUtils reports keyed by CoreFirebaseAnalyticsKeys.
 */
package com.gallarix.core.di;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.velrino.odd.DetectionReporter;
import com.velrino.odd.NativeCallbacks;
import com.velrino.odd.OddLogger;
import com.velrino.odd.OnDeviceDetection;
import com.velrino.odd.YaraRuleFile;
import com.gallarix.core.common.utils.ITrackerUtils;
import com.gallarix.core.logging.SdkLogger;
import dagger.Module;
import dagger.Provides;

import java.util.HashMap;
import java.util.Map;

@Module
public class AndroidModule {
    /**
     * The Context the module was built with, kept as given. It is only read through
     * getApplicationContext(), so an Activity passed here is never handed out to consumers.
     */
    private final Context context;

    public AndroidModule(Context context) {
        super();
        this.context = context;
    }

    @Provides
    public Context provideContext() {
        return context.getApplicationContext();
    }

    @Provides
    public WifiManager provideWifiManager() {
        // Reads the field directly instead of taking the injected Context. It still goes through
        // getApplicationContext(), so it resolves the service from the same context as the other
        // providers.
        return (WifiManager) this.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Provides
    public LocationManager provideLocationManager(Context context) {
        // getSystemService returns null when the service is absent on the device. The matching
        // factory's null check then throws instead of injecting null.
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Provides
    public PackageManager providePackageManager(Context context) {
        return context.getPackageManager();
    }

    /**
     * Main preferences file. MODE_PRIVATE keeps it readable only by this app. It has the same
     * return type as provideTimeoutPreferences, which is told apart by its qualifier.
     */
    @Provides
    SharedPreferences provideMainPreferences(Context context) {
        // The file name is a fixed string. If it is changed, values stored under the old name are
        // no longer found.
        return context.getSharedPreferences("com.lacoon", Context.MODE_PRIVATE);
    }

    @Provides
    public Resources provideResources(Context context) {
        return context.getResources();
    }

    @Provides
    public TelephonyManager provideTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Provides
    @javax.inject.Named("timeout")
    SharedPreferences provideTimeoutPreferences(Context context) {
        return context.getSharedPreferences("com.gallarix.sdk.timeout", Context.MODE_PRIVATE);
    }

    @Provides
    public ConnectivityManager provideConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Provides
    public AlarmManager provideAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    @Provides
    public AssetManager provideAssetManager(Resources resources) {
        // Depends on the Resources binding from provideResources, so the assets come from the
        // application context's resources.
        return resources.getAssets();
    }

    /**
     * ITrackerUtils arrives as a Provider and is only resolved inside the reporter callbacks.
     * Building OnDeviceDetection therefore needs no tracker instance yet, and each report asks the
     * provider again.
     */
    @Provides
    OnDeviceDetection provideOnDeviceDetection(final Context context, final javax.inject.Provider<ITrackerUtils> trackerUtilsProvider) {
        return new OnDeviceDetection(context, new OddLogger() {
            @Override
            public void info(String s) {
                SdkLogger.info(s);
            }

            @Override
            public void verbose(String s) {
                // verbose is the only level that passes the message as a one-element Object array;
                // the other levels pass the string directly.
                SdkLogger.verbose(new Object[]{s});
            }

            @Override
            public void warning(String s) {
                SdkLogger.warning(s);
            }

            @Override
            public void error(String s) {
                SdkLogger.error(s);
            }

            @Override
            public void error(String s, Throwable e) {
                // The two-argument error keeps the Throwable by routing to errorWithCause.
                SdkLogger.errorWithCause(s, e);
            }
        }, new DetectionReporter() {
            @Override
            public void reportOddAnalysisWithoutYaraRules() {
                Map<String, Object> info = new HashMap<>();
                // The device entry joins manufacturer and model with one space, so manufacturer
                // "Acme" and model "X1" give "Acme X1". The API entry is the integer SDK level,
                // not a string.
                info.put(ITrackerUtils.CoreFirebaseAnalyticsKeys.DEVICE.getKey(), Build.MANUFACTURER + " " + Build.MODEL);
                info.put(ITrackerUtils.CoreFirebaseAnalyticsKeys.API.getKey(), Build.VERSION.SDK_INT);
                trackerUtilsProvider.get().report(ITrackerUtils.CoreFirebaseAnalyticsKeys.ODD_ANALYSIS_WITHOUT_YARA_RULES.getKey(), info);
            }

            @Override
            public void reportYaraRuleParsingError(YaraRuleFile ruleFile, String errorMessage) {
                Map<String, Object> info = new HashMap<>();
                // The VERSION key carries ruleFile.name(), then a space, then the parse error
                // message.
                info.put(ITrackerUtils.CoreFirebaseAnalyticsKeys.VERSION.getKey(), ruleFile.name() + " " + errorMessage);
                trackerUtilsProvider.get().report(ITrackerUtils.CoreFirebaseAnalyticsKeys.ODD_YARA_RULE_ERROR.getKey(), info);
            }

            @Override
            public void reportDebuggingDetection(NativeCallbacks.DetectionType detectionType) {
                Map<String, Object> info = new HashMap<>();
                // Only the detection type's name() is sent, keyed as RUN_TYPE under the
                // ANTI_DEBUGGING event.
                info.put(ITrackerUtils.CoreFirebaseAnalyticsKeys.RUN_TYPE.getKey(), detectionType.name());
                trackerUtilsProvider.get().report(ITrackerUtils.CoreFirebaseAnalyticsKeys.ANTI_DEBUGGING.getKey(), info);
            }
        });
    }
}
