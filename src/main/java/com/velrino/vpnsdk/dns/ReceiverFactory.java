/*
 * Lazily creates one ConnectivityControl shared by all callers: the NetworkCallback receiver on
 * Android P and later, ConnectivityReceiver before that. Construction runs on a background thread
 * while the caller blocks on a ConditionVariable, and the lock stops concurrent callers from
 * creating two. Later calls return the same instance and ignore their listener.
 */
package com.velrino.vpnsdk.dns;

import android.os.Build;
import android.os.ConditionVariable;

import com.velrino.vpnsdk.interfaces.NetworkStateListener;
import com.velrino.vpnsdk.utils.BackgroundExecutor;

public class ReceiverFactory {
    private ConnectivityControl receiver;
    private final Object lock = new Object();

    public ConnectivityControl create(final NetworkStateListener listener) {
        synchronized (lock) {
            if (receiver == null) {
                ConditionVariable ready = new ConditionVariable();
                BackgroundExecutor.runInBackground(() -> {
                    // create the receiver on the background thread and wait for it
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                        receiver = new NetworkCallbackReceiver(listener);
                    else
                        receiver = new ConnectivityReceiver(listener);
                    ready.open();
                });
                ready.block();
            }
            return receiver;
        }
    }
}
