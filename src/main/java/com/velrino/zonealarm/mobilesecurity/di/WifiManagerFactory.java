/*
 * Supplies WifiManager from AppModule through the Factory interface, asking the module on each
 * get() with no caching.
 */
package com.velrino.zonealarm.mobilesecurity.di;

import android.net.wifi.WifiManager;

import com.gallarix.dagger.internal.Factory;
import com.gallarix.dagger.internal.Preconditions;

public final class WifiManagerFactory implements Factory<WifiManager> {
    private final AppModule module;

    public WifiManagerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public WifiManager get() {
        return proxyProvideWifiManager(module);
    }

    /**
     * Static creator, equivalent to the constructor.
     */
    public static WifiManagerFactory create(AppModule module) {
        return new WifiManagerFactory(module);
    }

    public static WifiManager proxyProvideWifiManager(AppModule instance) {
        // A device without Wi-Fi can yield null from getSystemService; checkNotNull turns that
        // into an error carrying this message.
        return Preconditions.checkNotNull(instance.provideWifiManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
