package com.velrino.odd;

/**
 * Receives the on-device-detection log, including the native messages that NativeCallbacks
 * forwards with the prefix "ON_DEVICE_NATIVE: ".
 */
public interface Logger {
    void wtf(String message);

    void debug(String msg);

    void error(String msg, Throwable e);

    void warn(String msg);

    void info(String msg);
}
