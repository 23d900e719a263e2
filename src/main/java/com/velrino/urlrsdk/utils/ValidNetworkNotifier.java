/*
 * Calls each registered listener when notifyListeners runs. The HashSet drops duplicate
 * registrations and keeps no fixed order; calls run under the set's lock, and one listener's
 * exception is swallowed so the rest still run.
 */
package com.velrino.urlrsdk.utils;

import java.util.HashSet;
import java.util.Set;

public class ValidNetworkNotifier {
    public interface ValidNetworkListener {
        void onValidNetworkAvailable();
    }

    private final Set<ValidNetworkListener> listeners = new HashSet<>();

    public void addListener(ValidNetworkListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void notifyListeners() {
        synchronized (listeners) {
            for (ValidNetworkListener listener : listeners) {
                try {
                    listener.onValidNetworkAvailable();
                } catch (Throwable ignore) {
                }
            }
        }
    }
}
