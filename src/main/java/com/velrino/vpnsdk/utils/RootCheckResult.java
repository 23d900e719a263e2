package com.velrino.vpnsdk.utils;

import org.json.JSONArray;

/**
 * JSON helper of the CGC settings.
 */
public class RootCheckResult {
    /**
     * The array's entries as text, in order; null for a null array.
     */
    public static String[] toStringArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        String[] result = new String[array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.optString(i);
        }
        return result;
    }
}
