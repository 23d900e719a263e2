/*
 * Start and stop contract, each taking a Context, for the valid-network watchers.
 */
package com.velrino.urlrsdk.utils;

import android.content.Context;

public interface NetworkWatcher {
    void start(Context context);
    void stop(Context context);
}
