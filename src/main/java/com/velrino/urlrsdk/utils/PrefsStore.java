package com.velrino.urlrsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's own preferences file (urlr_prefs) on the ContextHolder context. Lists are kept as
 * string sets, so their order is not kept.
 */
public class PrefsStore {
    private static final String PREFS_NAME = "urlr_prefs";

    private static SharedPreferences prefs() {
        return ContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null; a missing key gives an empty list.
     */
    public static ArrayList<String> getStringList(String key) {
        Set<String> set = prefs().getStringSet(key, null);
        return set == null ? new ArrayList<>() : new ArrayList<>(set);
    }

    public static void putStringSet(String key, Collection<String> values) {
        prefs().edit().putStringSet(key, values == null ? new HashSet<>() : new HashSet<>(values)).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
