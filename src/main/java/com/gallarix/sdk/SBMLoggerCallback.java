package com.gallarix.sdk;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SBMLoggerCallback {

    /**
     * Value indicating the log level for message.
     */
    int INFO = 0;
    int WARNING = 1;
    int ERROR = 2;


    /**
     * Log level of a message.
     */
    @IntDef({INFO,
            WARNING,
            ERROR
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface LogLevel {
    }

    /**
     * logLevel is INFO, WARNING or ERROR; a higher value means a more severe message.
     */
    void onLog(@LogLevel int logLevel, String message);
}
