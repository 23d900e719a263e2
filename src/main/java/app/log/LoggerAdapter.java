/*
 * Routes LogSink's tagged warn and info calls to Logger's WithTag methods, so they keep the
 * caller's tag.
 */
package app.log;

import logging.LogSink;

public final class LoggerAdapter implements LogSink {
    @Override
    public void warn(String tag, String message, Throwable t) {
        Logger.warnWithTag(tag, message, t);
    }

    @Override
    public void info(String tag, String message, Throwable t) {
        Logger.infoWithTag(tag, message, t);
    }
}
