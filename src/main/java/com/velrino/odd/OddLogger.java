/*
 * Logging contract with error, warning, info and verbose levels, where errors may carry a
 * Throwable.
 */
package com.velrino.odd;

public interface OddLogger {
    void error(String message);

    void error(String message, Throwable throwable);

    void info(String message);

    void verbose(String message);

    void warning(String message);
}
