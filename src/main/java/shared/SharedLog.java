package shared;

import logging.LogSink;

/**
 * The shared library's log: the application hands in its sink at start (ZaApplication), and the
 * library's components (the foreground service) log through it. Lines logged before a sink is set
 * are dropped.
 */
public final class SharedLog {

    private static volatile LogSink callback;

    private SharedLog() {
    }

    public static void setCallback(LogSink sink) {
        callback = sink;
    }

    public static void log(String tag, String message, Throwable throwable) {
        LogSink sink = callback;
        if (sink != null) {
            sink.info(tag, message, throwable);
        }
    }
}
