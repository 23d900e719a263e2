package com.gallarix.core.common.logging;

import com.gallarix.core.logging.SdkLogger;

/**
 * Static logger used by the older core classes. Every call goes to SdkLogger: debug levels as
 * verbose, info levels as info, warn as warning and error levels as error. Calls with several
 * parts join them with spaces.
 */
public final class Logger {

    private Logger() {
    }

    public static void d(String message) {
        SdkLogger.verbose(message);
    }

    public static void debug(Object... parts) {
        SdkLogger.verbose(parts);
    }

    public static void debugValues(Object... parts) {
        SdkLogger.verbose(parts);
    }

    public static void debugError(String message, Throwable e) {
        SdkLogger.verbose(message, e);
    }

    public static void log(Object... parts) {
        SdkLogger.info2(parts);
    }

    public static void info(Object... parts) {
        SdkLogger.info2(parts);
    }

    public static void infoError(String message, Throwable e) {
        SdkLogger.info2(message, e);
    }

    public static void infoWithCause(String message, Throwable e) {
        SdkLogger.info2(message, e);
    }

    public static void warn(String message) {
        SdkLogger.warning(message);
    }

    public static void e(String message, Object detail) {
        if (detail instanceof Throwable) {
            SdkLogger.errorWithCause(message, (Throwable) detail);
        } else {
            SdkLogger.error(message + detail);
        }
    }

    public static void error(String message) {
        SdkLogger.error(message);
    }

    public static void error(String message, Throwable e) {
        SdkLogger.errorWithCause(message, e);
    }

    public static void errorWithCause(String message, Throwable e) {
        SdkLogger.errorWithCause(message, e);
    }
}
