/*
 * Answers battery-optimization questions for a package and builds the settings intents that let a
 * user exempt it. API-level checks gate each platform call: exemption queries and intents need API
 * 23, and background restriction needs API 28. A feature flag also decides whether an exemption
 * may be requested, and checkBackgroundRestriction combines all three conditions.
 */
package com.gallarix.core.common.utils;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.gallarix.core.common.flags.FeatureFlagHandler;

public class BatteryUtils {
    private final PowerManager powerManager;
    private final FeatureFlagHandler featureFlagHandler;
    private final ActivityManager activityManager;

    public BatteryUtils(PowerManager powerManager, FeatureFlagHandler featureFlagHandler,
                        ActivityManager activityManager) {
        this.powerManager = powerManager;
        this.featureFlagHandler = featureFlagHandler;
        this.activityManager = activityManager;
    }

    public static Intent getBatteryOptimizerSettingsIntent() {
        // Returns null below API 23, so callers must check the result before starting it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        }

        return null;
    }

    private boolean isBackgroundRestricted() {
        // Short-circuits to false below API 28, so ActivityManager.isBackgroundRestricted is never
        // called there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && this.activityManager.isBackgroundRestricted();
    }

    public static Intent requestChangeBatteryOptimizationsIntent(String packageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // The "package:" URI names the app the exemption request is for.
            intent.setData(Uri.parse("package:" + packageName));
            return intent;
        }
        return null;
    }

    public boolean canRequestBatteryOptimizationPermissions() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.featureFlagHandler.isFeatureEnabled("android.SYS-25284.ignore.battery.optimizer"));

    }

    public boolean checkBackgroundRestriction(String packageName) {
        // True only when the flag is on, the app is background restricted, and the app is not
        // exempt from battery optimization.
        return canRequestBatteryOptimizationPermissions() && isBackgroundRestricted() && !isIgnoringBatteryOptimizations(packageName);
    }


    public String getBatteryOptimizationLogData(String packageName) {
        return "Is app background restricted - " + isBackgroundRestricted() + "\n" +
                "Is app whitelisted - " + isIgnoringBatteryOptimizations(packageName) + "\n";

    }

    public boolean isIgnoringBatteryOptimizations(String packageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return powerManager.isIgnoringBatteryOptimizations(packageName);
        }

        // Below API 23 the app is reported as exempt.
        return true;
    }


}
