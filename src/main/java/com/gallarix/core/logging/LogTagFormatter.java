package com.gallarix.core.logging;

/**
 * Prefixes a message with the name of the thread that logs it, so messages of the workers and
 * receivers can be told apart in one file.
 */
public final class LogTagFormatter {

    private LogTagFormatter() {
    }

    public static String format(String text) {
        return "[" + Thread.currentThread().getName() + "] " + text;
    }
}
