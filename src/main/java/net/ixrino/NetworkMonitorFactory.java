/*
 * Dagger factory for NetworkMonitor. get builds a new monitor on every call, taking the
 * ConnectivityManager from the injected provider at that moment, while newInstance builds one
 * directly from a given manager.
 */
package net.ixrino;

import android.net.ConnectivityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkMonitorFactory implements Factory<NetworkMonitor> {

    private final Provider<ConnectivityManager> managerProvider;

    public NetworkMonitorFactory(Provider<ConnectivityManager> managerProvider) {
        this.managerProvider = managerProvider;
    }

    public static NetworkMonitorFactory create(Provider<ConnectivityManager> managerProvider) {
        return new NetworkMonitorFactory(managerProvider);
    }

    public static NetworkMonitor newInstance(ConnectivityManager connectivityManager) {
        return new NetworkMonitor(connectivityManager);
    }

    @Override
    public NetworkMonitor get() {
        return newInstance(managerProvider.get());
    }

}
