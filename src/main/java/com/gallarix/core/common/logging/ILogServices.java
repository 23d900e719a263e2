/*
 * Declares five methods that take a log message, some with a Throwable, and one that takes varargs
 * objects.
 */
package com.gallarix.core.common.logging;

public interface ILogServices {
    void i(String logMessage);

    void w(String logMessage);

    void e(String logMessage, Throwable t);

    void w(String logMessage, Throwable t);

    void v(Object... logMsgs);
}
