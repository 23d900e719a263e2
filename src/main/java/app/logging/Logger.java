package app.logging;

/**
 * The security library's logger: each line is tagged with its LogCategory and goes to the app
 * logger, so its level setting and its log collection apply to the library too.
 */
public final class Logger {

    private Logger() {
    }

    private static String format(LogCategory category, String message) {
        return "[" + category + "] " + message;
    }

    public static void debug(LogCategory category, String message) {
        app.log.Logger.debug(format(category, message), null);
    }

    public static void log(LogCategory category, String message) {
        app.log.Logger.verbose(format(category, message), null);
    }

    public static void info(LogCategory category, String message) {
        app.log.Logger.info(format(category, message), null);
    }

    public static void warn(LogCategory category, String message) {
        app.log.Logger.warn(format(category, message), null);
    }

    public static void warn(LogCategory category, String message, Throwable throwable) {
        app.log.Logger.warn(format(category, message), throwable);
    }

    public static void error(LogCategory category, String message) {
        app.log.Logger.error(format(category, message), null);
    }

    public static void error(LogCategory category, String message, Throwable throwable) {
        app.log.Logger.error(format(category, message), throwable);
    }
}
