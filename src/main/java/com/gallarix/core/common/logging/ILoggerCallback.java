/*
 * Callback that receives info, warning and error log messages as plain strings.
 */
package com.gallarix.core.common.logging;

public interface ILoggerCallback {
    void info(String logMessage);

    void warning(String logMessage);

    void error(String logMessage);
}
