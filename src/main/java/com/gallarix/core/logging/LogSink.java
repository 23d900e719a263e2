package com.gallarix.core.logging;

import com.gallarix.core.common.logging.ILoggerCallback;

/**
 * Where SdkLogger sends its messages. configure switches logging on or off and sets an optional
 * callback that also receives them.
 */
public interface LogSink {
    void verbose(String text);

    void info(String text);

    void warning(String text);

    void warningWithCause(String text, Throwable e);

    void error(String text);

    void error(String text, Throwable e);

    void configure(boolean withLogging, ILoggerCallback callback);
}
