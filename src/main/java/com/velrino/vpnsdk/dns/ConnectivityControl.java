/*
 * Contract for registering with and unregistering from a Context, resetting, and managing
 * NetworkStateListener subscribers.
 */
package com.velrino.vpnsdk.dns;

import android.content.Context;

import com.velrino.vpnsdk.interfaces.NetworkStateListener;

public interface ConnectivityControl {
    void unregister(final Context ctx);
    void register(final Context ctx);
    void reset();
    void addListener(final NetworkStateListener listener);
    boolean removeListener(final NetworkStateListener listener);
}
