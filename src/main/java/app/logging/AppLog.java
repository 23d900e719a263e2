package app.logging;

/**
 * Shorthand logging of the threat processing; lines without a category go to the app logger as
 * they are.
 */
public final class AppLog {

    private AppLog() {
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

    public static void info(String message) {
        app.log.Logger.info(message, null);
    }

    public static void warn(String message) {
        app.log.Logger.warn(message, null);
    }

    public static void error(String message) {
        app.log.Logger.error(message, null);
    }

    public static void exception(String message, Throwable throwable) {
        app.log.Logger.error(message, throwable);
    }
}
