/*
 * Fans out log events to registered listeners through static methods, formatting each message from
 * its category and key. Logging stays off until listeners are first added, and disable turns it
 * off again while keeping the registered listeners.
 */
package logging;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import diagnostics.LogMessages;

public class LogDispatcher {

    /**
     * Adding the same listener twice keeps one entry, so each listener is called once per event.
     */
    private static final Set<CategoryLogListener> listeners = new HashSet<>();
    private static boolean enabled = false;

    public static void logError(LogCategory category, String key, Throwable throwable) {
        if (!enabled)
            return;
        // The message is formatted again for each listener inside the loop.
        for (CategoryLogListener listener : listeners)
            listener.onError(category, LogMessages.format(category, key), throwable);
    }

    public static void addListeners(CategoryLogListener... listeners) {
        LogDispatcher.listeners.addAll(Arrays.asList(listeners));
        // Any call re-enables logging, even after disable and even with no arguments.
        enabled = true;
    }

    public static void logWarning(LogCategory category, String key, Throwable throwable) {
        if (!enabled)
            return;
        for (CategoryLogListener listener : listeners)
            listener.onWarning(category, LogMessages.format(category, key), throwable);
    }

    public static void logInfo(LogCategory category, String key, Throwable throwable) {
        if (!enabled)
            return;
        for (CategoryLogListener listener : listeners)
            listener.onInfo(category, LogMessages.format(category, key), throwable);
    }

    /**
     * Disable logging
     */
    public static void disable() {
        enabled = false;
    }
}
