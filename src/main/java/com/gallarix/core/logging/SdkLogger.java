package com.gallarix.core.logging;

import android.util.Log;

import com.gallarix.core.common.logging.ILogServices;
import com.gallarix.core.common.logging.ILoggerCallback;

/**
 * Static logger of the security library. Messages go to the installed LogSink; until one is
 * installed they go to the Android log under the tag "SdkLogger". The *2 and verbose variants take
 * several parts and join them with spaces. An instance serves as the ILogServices that the
 * classes loaded from the downloaded dex log through; it writes the same way.
 */
public final class SdkLogger implements ILogServices {

    private static final String TAG = "SdkLogger";

    private static volatile LogSink sink;

    public SdkLogger() {
    }

    @Override
    public void i(String logMessage) {
        info(logMessage);
    }

    @Override
    public void w(String logMessage) {
        warning(logMessage);
    }

    @Override
    public void e(String logMessage, Throwable t) {
        errorWithCause(logMessage, t);
    }

    @Override
    public void w(String logMessage, Throwable t) {
        warningWithCause(logMessage, t);
    }

    @Override
    public void v(Object... logMsgs) {
        verbose(logMsgs);
    }

    public static void setSink(LogSink logSink) {
        sink = logSink;
    }

    public static LogSink getSink() {
        return sink;
    }

    /**
     * Passes the settings to the installed sink; without a sink there is nothing to configure.
     */
    public static void configure(boolean withLogging, ILoggerCallback callback) {
        LogSink current = sink;
        if (current != null) {
            current.configure(withLogging, callback);
        }
    }

    public static void verbose(Object... parts) {
        String text = join(parts);
        LogSink current = sink;
        if (current != null) {
            current.verbose(text);
        } else {
            Log.v(TAG, text);
        }
    }

    public static void verbose2(Object... parts) {
        verbose(parts);
    }

    public static void info(String text) {
        LogSink current = sink;
        if (current != null) {
            current.info(text);
        } else {
            Log.i(TAG, String.valueOf(text));
        }
    }

    public static void info2(Object... parts) {
        info(join(parts));
    }

    public static void warning(String text) {
        LogSink current = sink;
        if (current != null) {
            current.warning(text);
        } else {
            Log.w(TAG, String.valueOf(text));
        }
    }

    public static void warning(String text, Throwable e) {
        warningWithCause(text, e);
    }

    public static void warning2(Object... parts) {
        warning(join(parts));
    }

    public static void warningWithCause(String text, Throwable e) {
        LogSink current = sink;
        if (current != null) {
            current.warningWithCause(text, e);
        } else {
            Log.w(TAG, String.valueOf(text), e);
        }
    }

    public static void error(String text) {
        LogSink current = sink;
        if (current != null) {
            current.error(text);
        } else {
            Log.e(TAG, String.valueOf(text));
        }
    }

    public static void error(String text, Throwable e) {
        errorWithCause(text, e);
    }

    public static void errorWithCause(String text, Throwable e) {
        LogSink current = sink;
        if (current != null) {
            current.error(text, e);
        } else {
            Log.e(TAG, String.valueOf(text), e);
        }
    }

    static String join(Object... parts) {
        if (parts == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(part);
        }
        return builder.toString();
    }
}
