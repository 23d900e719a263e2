package logging;

/**
 * The threat reporting's name for the SDK's {@link Logger}.
 */
public final class AppLog {

    private AppLog() {
    }

    public static void info(String message) {
        Logger.info(message);
    }

    public static void warn(String message) {
        Logger.warn(message);
    }

    public static void error(String message) {
        Logger.error(message);
    }

    public static void exception(String message, Throwable throwable) {
        Logger.exception(message, throwable);
    }

    public static void logDebug(LogCategory category, String message) {
        Logger.debug(category, message);
    }

    public static void logInfo(LogCategory category, String message) {
        Logger.info(category, message);
    }

    public static void logWarn(LogCategory category, String message) {
        Logger.warn(category, message);
    }

    public static void logError(LogCategory category, String message, Throwable throwable) {
        Logger.error(category, message, throwable);
    }
}
