/*
 * Contract shared by both network watchers. `start` and `stop` control observation, listeners
 * receive network events, and `reset` forgets the recorded network.
 */
package com.velrino.vpnsdk.dns;

import android.content.Context;

import com.velrino.vpnsdk.interfaces.NetworkStateListener;

public interface NetworkWatcher {
    void start(Context context);
    void addDnsChangeListener(NetworkStateListener listener);
    void stop(Context context);
    void reset();
    boolean removeDnsChangeListener(NetworkStateListener listener);
}
