package com.gallarix.core.logging;

/**
 * Prefixes a log message with the name of the thread that logs it, for example
 * "[main] Started".
 */
public final class LogTagFormatter {

    private LogTagFormatter() {
    }

    public static String format(String text) {
        return "[" + Thread.currentThread().getName() + "] " + text;
    }
}
