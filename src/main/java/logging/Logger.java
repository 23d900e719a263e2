package logging;

import android.util.Log;

/**
 * The security SDK's log. Every message goes to the Android log under {@link #TAG}; info, warning
 * and error messages also go to the listeners registered with {@link LogDispatcher}. A message
 * logged without a category counts as {@link LogCategory#LEGACY}.
 */
public final class Logger {

    static final String TAG = "AppProtect";

    private Logger() {
    }

    public static void trace(String message, Throwable throwable) {
        Log.v(TAG, message, throwable);
    }

    public static void debug(String message) {
        debug(LogCategory.LEGACY, message);
    }

    public static void debug(LogCategory category, String message) {
        Log.d(TAG, format(category, message));
    }

    /** Same as {@link #debug(LogCategory, String)}. */
    public static void log(LogCategory category, String message) {
        debug(category, message);
    }

    public static void info(String message) {
        info(LogCategory.LEGACY, message);
    }

    public static void info(LogCategory category, String message) {
        Log.i(TAG, format(category, message));
        LogDispatcher.logInfo(category, message, null);
    }

    public static void warn(String message) {
        warn(LogCategory.LEGACY, message, null);
    }

    public static void warn(String message, Throwable throwable) {
        warn(LogCategory.LEGACY, message, throwable);
    }

    public static void warn(LogCategory category, String message) {
        warn(category, message, null);
    }

    public static void warn(LogCategory category, String message, Throwable throwable) {
        Log.w(TAG, format(category, message), throwable);
        LogDispatcher.logWarning(category, message, throwable);
    }

    public static void warnException(String message, Throwable throwable) {
        warn(LogCategory.LEGACY, message, throwable);
    }

    public static void warning(LogCategory category, String message) {
        warn(category, message, null);
    }

    public static void warning(LogCategory category, String message, Throwable throwable) {
        warn(category, message, throwable);
    }

    public static void error(String message) {
        error(LogCategory.LEGACY, message, null);
    }

    public static void error(String message, Throwable throwable) {
        error(LogCategory.LEGACY, message, throwable);
    }

    public static void error(LogCategory category, String message) {
        error(category, message, null);
    }

    public static void error(LogCategory category, String message, Throwable throwable) {
        Log.e(TAG, format(category, message), throwable);
        LogDispatcher.logError(category, message, throwable);
    }

    public static void logError(String message, Throwable throwable) {
        error(LogCategory.LEGACY, message, throwable);
    }

    public static void exception(String message, Throwable throwable) {
        error(LogCategory.LEGACY, message, throwable);
    }

    public static void exception(LogCategory category, String message, Throwable throwable) {
        error(category, message, throwable);
    }

    /** An error that stops the work at hand. */
    public static void critical(LogCategory category, String message, Throwable throwable) {
        Log.wtf(TAG, format(category, message), throwable);
        LogDispatcher.logError(category, message, throwable);
    }

    private static String format(LogCategory category, String message) {
        return "[" + category + "] " + message;
    }
}
