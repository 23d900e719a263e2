package com.velrino.odd;

/**
 * Native messages reach these methods with the prefix "ON_DEVICE_NATIVE: ".
 */
public interface OddLogger {
    void error(String str);

    void error(String str, Throwable th);

    void info(String str);

    void verbose(String str);

    void warning(String str);
}
