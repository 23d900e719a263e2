package com.gallarix.core.config;

public class ArgumentValidator {

    /**
     * Only null and "" fail. A whitespace-only string such as " " passes.
     */
    public static void validateNotEmpty(String value, String name) {
        if (value == null || "".equals(value)) {
            throw new IllegalArgumentException(String.format("%s is either null or empty.", name));
        }
    }

    /**
     * The same IllegalArgumentException is thrown, naming the argument.
     */
    public static void validateNotNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(String.format("%s is either null or empty.", name));
        }
    }
}
