package com.gallarix.core.logging;

import android.util.Log;

import com.gallarix.core.common.logging.ILogServices;

/**
 * The SDK's logger. The static methods send each message to the sink set by setSink, or to
 * logcat while no sink is set. An instance serves code that takes an ILogServices and logs
 * through the same sink.
 */
public class SdkLogger implements ILogServices {

    private static final String TAG = "GallarixSDK";

    private static volatile LogSink sink;

    public SdkLogger() {
    }

    public static void setSink(LogSink logSink) {
        sink = logSink;
    }

    public static void info(String text) {
        LogSink current = sink;
        if (current != null) {
            current.info(text);
        } else {
            Log.i(TAG, text);
        }
    }

    public static void info2(String text) {
        info(text);
    }

    public static void warning(String text) {
        LogSink current = sink;
        if (current != null) {
            current.warning(text);
        } else {
            Log.w(TAG, text);
        }
    }

    public static void warning2(String text) {
        warning(text);
    }

    public static void warningWithCause(String text, Throwable e) {
        LogSink current = sink;
        if (current != null) {
            current.warningWithCause(text, e);
        } else {
            Log.w(TAG, text, e);
        }
    }

    public static void error(String text) {
        LogSink current = sink;
        if (current != null) {
            current.error(text);
        } else {
            Log.e(TAG, text);
        }
    }

    public static void errorWithCause(String text, Throwable e) {
        LogSink current = sink;
        if (current != null) {
            current.error(text, e);
        } else {
            Log.e(TAG, text, e);
        }
    }

    /**
     * The parts are joined with spaces, for example ("Connection:", true) gives
     * "Connection: true".
     */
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

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.toString();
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
}
