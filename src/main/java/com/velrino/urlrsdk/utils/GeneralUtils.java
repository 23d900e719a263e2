/*
 * Static helpers for joining arrays, filtering collections, building a combined JSON string and
 * reading a device identifier. The identifier is created once, stored in SharedPreferences through
 * ContextHolder's context, then cached in a static field for later calls.
 */
package com.velrino.urlrsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralUtils {
    public static <T> T[] concatArrays(T[] one, T[] two) {
        final int lenOne = one.length, lenTwo = two.length;
        // The copy takes the first array's runtime component type, so the second array's elements
        // must fit that type; [a, b] plus [c] gives [a, b, c].
        T[] result = (T[]) Array.newInstance(one.getClass().getComponentType(), lenOne + lenTwo);
        System.arraycopy(one, 0, result, 0, lenOne);
        System.arraycopy(two, 0, result, lenOne, lenTwo);
        return result;
    }

    public static <T> Collection<T> filter(final Collection<T> source, Checker<T> checker) {
        final Collection<T> result = new ArrayList<>();
        for (T item : source) {
            if (checker.test(item)) {
                result.add(item);
            }
        }
        return result;
    }

    private static String deviceId;

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            final SharedPreferences sp = ContextHolder.getContext().getSharedPreferences("onp_device_id", Context.MODE_PRIVATE);
            final String key = "device_id";
            if (!sp.contains(key)) {
                // commit writes synchronously, so the getString below reads the stored UUID, and
                // the synchronized method stops two callers from creating different ones.
                sp.edit().putString(key, UUID.randomUUID().toString()).commit();
            }
            deviceId = sp.getString(key, "");
        }
        return deviceId;
    }

    public static String getWhitelistedResponse() {
        return "{\"whitelisted\":true}";
    }

    public static String combineJson(String reputation, String yara) {
        JSONObject combinedJson = new JSONObject();
        try {
            // A null part becomes an empty object, so combineJson(null, "{\"x\":1}") nests {}
            // under reputation and {"x":1} under yara; malformed JSON makes the method return
            // null.
            JSONObject reputationJson = new JSONObject(reputation == null ? "{}" : reputation);
            JSONObject yaraJson = new JSONObject(yara == null ? "{}" : yara);

            combinedJson.put("reputation", reputationJson);
            combinedJson.put("yara", yaraJson);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return combinedJson.toString();
    }
}
