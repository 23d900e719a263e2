/*
 * Emptiness checks for maps that accept null: a null map counts as empty.
 */
package app.util;

import java.util.Map;

public class MapUtils {

    public static boolean isNullOrEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map map) {
        return !isNullOrEmpty(map);
    }

}
