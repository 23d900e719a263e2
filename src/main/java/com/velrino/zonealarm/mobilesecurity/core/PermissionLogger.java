/*
 * Writes info-level log lines about device settings and about storage and location grant state. On
 * their first call in the process, the report methods log the current state unconditionally;
 * static flags shared by every instance track that first call. Afterwards they log only when the
 * current state differs from the value stored in preferences. PermissionDialogs triggers the
 * checks from its permission result handlers, and the state lookups go back through
 * PermissionDialogs' static grant checks.
 */
package com.velrino.zonealarm.mobilesecurity.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.Apps.AppScanRecord;
import com.velrino.zonealarm.mobilesecurity.Apps.PackageThreat;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;

import app.navigation.AppUtils;

/**
 * Логгер изменений пермишенов приложению
 */
public class PermissionLogger {
    private Context context;
    private final SharedPreferences preferences;
    private final MessageSink sink;

    // Флаги первого запуска для логгирования
    private static final class PermissionFlags {
        /**
         * Static, so one first-run report per process covers all PermissionLogger instances;
         * nothing in this class sets them back to true.
         */
        private static boolean storageFirstRun = true;
        private static boolean locationFirstRun = true;
    }

    /**
     * Package-private, so construction from outside the package goes through
     * PermissionLoggerFactory.newInstance. Both report methods send their messages to
     * AppLogger.info through sink.
     */
    PermissionLogger(Context context, SharedPreferences preferences, AppUtils appUtils) {
        this.context = context;
        this.preferences = preferences;
        MessageSink debugSink = AppLogger::debug;
        this.sink = AppLogger::info;
    }

    /**
     * Prefixes "TESTING " to messages from the two static helpers below.
     */
    private static String withTestingPrefix(String message) {
        return "TESTING " + message;
    }

    public static void logError(String message, Exception e) {
        AppLogger.error(withTestingPrefix(message), e);
    }

    public static void logInfo(String message) {
        AppLogger.info(withTestingPrefix(message));
    }

    /**
     * Emits exactly three info lines, one per flag, in the order unknown sources, USB debugging,
     * root.
     */
    public void logDeviceState(boolean allowNonMarketApps, boolean isAdbEnabled, boolean isRooted) {
        if (allowNonMarketApps) {
            AppLogger.info("Unknown sources apps are allowed");
        } else {
            AppLogger.info("Unknown sources apps not allowed");
        }

        if (isAdbEnabled) {
            AppLogger.info("USB debugging mode is on");
        } else {
            AppLogger.info("USB debugging mode is off");
        }

        if (isRooted) {
            AppLogger.info("Device is rooted");
        } else {
            AppLogger.info("Device is not rooted");
        }
    }

    /**
     * Scan type 1 maps to "App"; every other value, including 0, maps to "File".
     */
    public String describeSource(AppScanRecord appScanRecord) {
        return appScanRecord.getScanType() == 1 ? "App" : "File";
    }

    public String describeSource(PackageThreat threat) {
        return threat.getType() == 1 ? "App" : "File";
    }

    private interface MessageSink {
        void log(String message);
    }

    private void reportStoragePermission(MessageSink sink) {
        boolean currentState;
        if (PermissionFlags.storageFirstRun) {
            currentState = PermissionDialogs.isStorageGranted(context);

            if (currentState) {
                sink.log("Storage permission allowed");
            } else {
                sink.log("Storage permission denied");
            }
            PermissionFlags.storageFirstRun = false;
        } else {
            // Stored state defaults to false, so with no stored value and access granted, this
            // call logs "allowed". This class reads the key but does not write it.
            boolean appState = preferences.getBoolean(PrefKeys.PermissionStateKeys.storagePermissionState, false);
            currentState = PermissionDialogs.isStorageGranted(context);

            // Equal states log nothing; for example, stored true with access now denied logs
            // "Storage permission denied".
            if (appState != currentState) {
                if (currentState) {
                    sink.log("Storage permission allowed");
                } else {
                    sink.log("Storage permission denied");
                }
            }
        }
    }

    public void checkStoragePermission() {
        reportStoragePermission(sink);
    }

    /**
     * Same logic as the storage report, using the location flag, key and grant check.
     */
    private void reportLocationPermission(MessageSink sink) {
        boolean currentState;
        if (PermissionFlags.locationFirstRun) {
            currentState = PermissionDialogs.isLocationGranted(context);

            if (currentState) {
                sink.log("Location permission allowed");
            } else {
                sink.log("Location permission denied");
            }
            PermissionFlags.locationFirstRun = false;
        } else {
            boolean appState = preferences.getBoolean(PrefKeys.PermissionStateKeys.locationPermissionState, false);
            currentState = PermissionDialogs.isLocationGranted(context);

            if (appState != currentState) {
                if (currentState) {
                    sink.log("Location permission allowed");
                } else {
                    sink.log("Location permission denied");
                }
            }
        }
    }

    public void checkLocationPermission() {
        reportLocationPermission(sink);
    }
}
