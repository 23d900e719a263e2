/*
 * Holds the set of NetworkStateListener subscribers and fans network events out to them. Every
 * method holds the set's own monitor, so adding or removing waits for a running notification to
 * finish. Each listener call is wrapped so that a throwing listener is skipped and the rest are
 * still called.
 */
package com.velrino.vpnsdk.dns;

import android.content.Context;
import android.util.Pair;

import com.velrino.urlrsdk.utils.NetworkSupportInfo;
import com.velrino.vpnsdk.interfaces.NetworkStateListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NetworkListenerRegistry {
    /**
     * A HashSet keeps one copy of a listener added twice and gives no call order. It is also the
     * lock object.
     */
    private final Set<NetworkStateListener> listeners = new HashSet<>();

    public void addListener(final NetworkStateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * True unless a listener that reports having network state says it is not connected. An empty
     * set gives true. Example: A has no state, B is connected, C is not connected, so the result
     * is false.
     */
    public boolean allNetworksConnected() {
        synchronized (listeners) {
            boolean hadNetwork = true;
            // Check for all registered listeners
            for (NetworkStateListener listener : listeners) {
                try {
                    if (!listener.haveNetworkState()) {
                        continue;
                    }
                    if (!listener.isConnected()) {
                        hadNetwork = false;
                        break;
                    }
                } catch (final Throwable ignored) {}
            }
            return hadNetwork;
        }
    }

    public boolean removeListener(final NetworkStateListener listener) {
        synchronized (listeners) {
            return listeners.remove(listener);
        }
    }

    public void notifyCaptivePortalDetected() {
        synchronized (listeners) {
            for (final NetworkStateListener listener : listeners) {
                try {
                    listener.onCaptivePortalDetected();
                } catch (final Throwable ignored) {}
            }
        }
    }

    public void notifyConnectionLost() {
        synchronized (listeners) {
            for (final NetworkStateListener listener : listeners) {
                try {
                    listener.onConnectionLost();
                } catch (final Throwable ignored) {}
            }
        }
    }

    public boolean notifyNetworkChange(final Context ctx, Pair<List<String>, Boolean> dnsInfo) {
        boolean haveChange = false;
        synchronized (listeners) {
            if (dnsInfo == null) {
                // A null dnsInfo is fetched here, while the lock is held, and the same value is
                // passed to every listener.
                dnsInfo = NetworkSupportInfo.getDnsInfo(ctx, true);
            }

            for (final NetworkStateListener listener : listeners) {
                try {
                    // The call sits on the right of a non-short-circuit |=, so every listener is
                    // notified even after one returns true. The fourth argument is always null.
                    haveChange |= listener.onNetworkChange(ctx, dnsInfo.first, dnsInfo.second, null);
                } catch (final Throwable ignored) {}
            }
        }
        return haveChange;
    }

    public void notifyP2PWifiConnected() {
        synchronized (listeners) {
            for (final NetworkStateListener listener : listeners) {
                try {
                    listener.onP2PWifiConnected();
                } catch (final Throwable ignored) {}
            }
        }
    }
}
