/*
 * Writes device details to the SDK debug log: battery level, free storage, the items of a list and
 * a system string-array resource. Each method catches its own failures except logList, which
 * expects a non-null list without null items.
 */
package com.velrino.urlrsdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.text.TextUtils;

import com.velrino.urlrsdk.UrlReputationSdk;

import java.io.File;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("unused")
public class SystemInfoLogger {
    public static void logBatteryLevel(Context context, String tag) {
        try {
            final BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            int batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            UrlReputationSdk.LogD(tag, "Battery level <" + batteryLevel + ">");
        } catch (Throwable e) {
            UrlReputationSdk.LogE(tag, "logBatteryLevel: " + e.toString());
        }
    }

    public static <T> void logList(String tag, String where, String what, List<T> list) {
        // Produces "where: what = a,b,c" for items a, b, c; an empty list logs "where: what = "
        // with nothing after it.
        StringBuilder sb = new StringBuilder(where);
        sb.append(": ").append(what).append(" = ");
        for (T item : list) {
            sb.append(item.toString()).append(',');
        }
        // Drop the trailing separator
        if (!list.isEmpty()) {
            sb.deleteCharAt(sb.length() - 1);
        }
        UrlReputationSdk.LogD(tag, sb.toString());
    }

    private static void logArray(String tag, String which) {
        try {
            // getIdentifier returns 0 for an unknown name, and looking up id 0 then throws, which
            // the catch turns into no log line; an empty array is not logged either.
            final int id = Resources.getSystem().getIdentifier(which, "array", "android");
            final String[] array = Resources.getSystem().getStringArray(id);
            if (array.length > 0) {
                UrlReputationSdk.LogD(tag, which + ": <" + TextUtils.join(",", array) + ">");
            }
        } catch (Throwable e) {
            // Ignore
        }
    }

    public static void logFreeStorage(String tag) {
        try {
            final File file = new File(ContextHolder.getFilesDirPath());
            // Bytes divided by 1024 * 1024 give megabytes, so 5242880 bytes logs Free storage 5.00
            // MB.
            final long space = file.getFreeSpace(); // bytes
            UrlReputationSdk.LogD(tag, "Free storage " + String.format(Locale.ENGLISH, "%.2f", space / (1024.f * 1024.f)) + " MB");
        } catch (Throwable e) {
            // Ignore
        }
    }

    public static void logTetherRange(String tag) {
        logArray(tag, "config_tether_dhcp_range");
    }
}
