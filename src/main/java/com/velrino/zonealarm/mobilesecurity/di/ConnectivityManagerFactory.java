/*
 * Supplies ConnectivityManager from AppModule through the Factory interface, calling the module's
 * provider on every get() without caching.
 */
package com.velrino.zonealarm.mobilesecurity.di;

import android.net.ConnectivityManager;

import com.gallarix.dagger.internal.Factory;
import com.gallarix.dagger.internal.Preconditions;

public final class ConnectivityManagerFactory implements Factory<ConnectivityManager> {
    private final AppModule module;

    public ConnectivityManagerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public ConnectivityManager get() {
        return proxyProvideConnectivityManager(module);
    }

    /**
     * Static creator with the same effect as the constructor; callers keep the returned factory
     * and call get() as needed.
     */
    public static ConnectivityManagerFactory create(AppModule module) {
        return new ConnectivityManagerFactory(module);
    }

    public static ConnectivityManager proxyProvideConnectivityManager(AppModule instance) {
        // A null from getSystemService fails here with the message rather than reaching consumers.
        return Preconditions.checkNotNull(instance.provideConnectivityManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
