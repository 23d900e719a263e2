package com.gallarix.core.logging;

import com.gallarix.core.common.logging.ILoggerCallback;

/**
 * Where SdkLogger writes. The host installs one with SdkLogger.setSink; configure turns file
 * logging on or off and sets the callback that receives the messages.
 */
public interface LogSink {
    void verbose(String text);

    void info(String text);

    void warning(String text);

    void error(String text);

    void error(String text, Throwable e);

    void warningWithCause(String text, Throwable e);

    void configure(boolean withLogging, ILoggerCallback callback);
}
