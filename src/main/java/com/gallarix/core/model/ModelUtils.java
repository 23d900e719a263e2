package com.gallarix.core.model;

/**
 * Null-safe reads and writes of the models' boxed fields: null becomes 0, 0L or false.
 */
public final class ModelUtils {

    private ModelUtils() {
    }

    public static Long notNull(Long value) {
        return value == null ? Long.valueOf(0L) : value;
    }

    public static Integer notNull(Integer value) {
        return value == null ? Integer.valueOf(0) : value;
    }

    public static Boolean notNull(Boolean value) {
        return value == null ? Boolean.FALSE : value;
    }
}
