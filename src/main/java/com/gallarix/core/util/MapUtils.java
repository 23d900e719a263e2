package com.gallarix.core.util;

import java.util.Map;

/**
 * Reads job parameters: the value stored under a key, or a default when the map is null or holds
 * no value for it.
 */
public final class MapUtils {

    private MapUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getOrDefault(Map<String, ?> map, String key, T defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        return value != null ? (T) value : defaultValue;
    }
}
