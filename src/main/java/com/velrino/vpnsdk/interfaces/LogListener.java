/*
 * Single-method callback receiving a log message with its integer level.
 */
package com.velrino.vpnsdk.interfaces;

import androidx.annotation.Keep;

@Keep
public interface LogListener {
    public void onLog(int logLevel, String message);
}
