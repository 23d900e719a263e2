/*
 * Static front end to a native logging engine. Log levels, file logging, the listener, broadcast
 * addresses and named log topics are all set through native methods. Init must run with a Context
 * to give the native side its log directory and start it, and later calls do nothing. The list of
 * known topics is fetched from native code when the class initializes. Every public topic method
 * checks a name against that list first.
 */
package com.velrino.vpnsdk.log;

import android.content.Context;

import androidx.annotation.Keep;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.interfaces.LogListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Interface class for logs creation
 * Usage either use fileLogger or logListener
 *
 */
@Keep
public class LogController {

    /**
     * Numeric level codes, from error (1) to verbose (5).
     */
    public static final int LogLevelError = 1;
    public static final int LogLevelWarning = 2;
    public static final int LogLevelInfo = 3;
    public static final int LogLevelDebug = 4;
    public static final int LogLevelVerbose = 5;
    /**
     * Read and set only under the class lock in Init, and it stays true after the first call.
     */
    private static boolean initCalled = false;

    /**
     * Built in the static initializer, so the native method must already be linked when this class
     * is first used. It is wrapped read-only so callers cannot alter the list that guards the
     * topic methods.
     */
    private static final List<String> _logTopics = Collections.unmodifiableList(getLogTopicsNative());

    public static void Init(Context context) {
        // Prevent multiple initializations of the log controller
        synchronized(LogController.class) {
            if (initCalled) {
                return;
            }
            initCalled = true;

            // The directory comes from UrlReputationSdk, which getLogDir also uses, and it is
            // handed to native code before native init runs.
            setLogDir(UrlReputationSdk.getLogDir(context));
            init();
        }

    }


    public static native String getLogHash(String logfile);

    public static native int getLogLevel();

    public static native void setLogLevel(int logLevel);

    public static native void toggleDebugLogs(boolean enable);

    public static native boolean isDebugLogsOn();

    public static native void setFileLogLevel(int logLevel);

    public static native void logToFile(int logLevel, String message);

    public static native void setLogListener(final LogListener logListener);

    public static native void clearBroadcastIPs();

    public static native void setBroadcastIPs(int[] adresses);

    private static native void init();
    public static native void setLogDir(String path);

    private static native void setFileLoggerEnableNative(boolean logEnable);

    private static native ArrayList<String> getLogTopicsNative();

    public static List<String> getLogTopics() {
        return _logTopics;
    } //returning unmodifable list

    private static native boolean isTopicEnabledNative(final String topic);

    /**
     * Names outside the topic list answer false and make no native call.
     */
    public static boolean isTopicEnabled(final String topic) {
        if (_logTopics.contains(topic)){
            return isTopicEnabledNative(topic);
        }
        return false;
    }

    private static native void enableTopicNative(final String topic);

    public static void enableTopic(final String topic) {
        if (_logTopics.contains(topic)){
            enableTopicNative(topic);
        }
    }

    public static void enableTopics(final List<String> topics) {
        // Each name is filtered separately, so unknown names in the list are skipped without any
        // error.
        for (final String topic : topics) {
            enableTopic(topic);
        }
    }


    private static native void disableTopicNative(final String topic);

    public static void disableTopic(final String topic) {
        if (_logTopics.contains(topic)){
            disableTopicNative(topic);
        }
    }

    public static void disableTopics(final List<String> topics) {
        // Same per-name filtering as enableTopics, with unknown names skipped.
        for (final String topic : topics) {
            disableTopic(topic);
        }
    }

    public static List<String> getEnabledTopics() {
        final List<String> enabledTopics = new ArrayList<String>();
        // Makes one native query per known topic in list order and returns a new mutable list. For
        // example, if only the second of three topics is on, the result holds that one name.
        for(final String topic : LogController.getLogTopics()) {
            if (LogController.isTopicEnabledNative(topic)){
                enabledTopics.add(topic);
            }
        }
        return enabledTopics;
    }

    public static void setFileLoggerEnable(boolean enable) {
        setFileLoggerEnableNative(enable);
    }

    /**
     * Computes the path the same way Init does, through UrlReputationSdk for the given context.
     */
    public static String getLogDir(Context context) {
        return UrlReputationSdk.getLogDir(context);
    }
}
