/*
 * Receives SDK log messages, each tagged with one of three severity levels.
 */
package com.gallarix.sdk.callbacks;

import androidx.annotation.Keep;

/**
 * Callback for logger events.
 */
@Keep
public interface AppProtectLoggerCallback {
    @Keep
    enum LogLevel {
        INFO, WARNING, ERROR
    }

    void onLog(LogLevel level, String message);
}
