/*
 * Supplies RogueApDetector objects through Dagger's Factory interface. It holds five providers
 * matching the detector's constructor parameters. get() resolves them and passes the values to
 * newInstance, which calls the constructor, so every get() returns a new detector. create builds
 * the factory from providers, and newInstance can be used directly with resolved values.
 */
package com.gallarix.core.network;

import android.net.wifi.WifiManager;

import com.gallarix.core.common.utils.GeoLocationUtils;
import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.prefs.PersistenceManager;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RogueApDetectorFactory implements Factory<RogueApDetector> {
    /**
     * The five providers line up with the RogueApDetector constructor parameters in order and are
     * fixed at construction.
     */
    private final Provider<PersistenceManager> settingsProvider;

    private final Provider<GeoLocationUtils> geoLocationUtilsProvider;

    private final Provider<NetworkUtils> networkUtilsProvider;

    private final Provider<WifiManager> wifiManagerProvider;

    private final Provider<Utils> utilsProvider;

    /**
     * Stores the providers only; nothing is resolved until get() runs.
     */
    public RogueApDetectorFactory(Provider<PersistenceManager> settingsProvider,
                                  Provider<GeoLocationUtils> geoLocationUtilsProvider,
                                  Provider<NetworkUtils> networkUtilsProvider,
                                  Provider<WifiManager> wifiManagerProvider,
                                  Provider<Utils> utilsProvider) {
        this.settingsProvider = settingsProvider;
        this.geoLocationUtilsProvider = geoLocationUtilsProvider;
        this.networkUtilsProvider = networkUtilsProvider;
        this.wifiManagerProvider = wifiManagerProvider;
        this.utilsProvider = utilsProvider;
    }

    @Override
    public RogueApDetector get() {
        // Resolves each provider on every call, in constructor order; a new dependency must be
        // added here, to the fields, to create and to newInstance alike.
        return newInstance(
                settingsProvider.get(),
                geoLocationUtilsProvider.get(),
                networkUtilsProvider.get(),
                wifiManagerProvider.get(),
                utilsProvider.get());
    }

    /**
     * Static way to build the factory from unresolved providers.
     */
    public static RogueApDetectorFactory create(Provider<PersistenceManager> settingsProvider,
                                                Provider<GeoLocationUtils> geoLocationUtilsProvider,
                                                Provider<NetworkUtils> networkUtilsProvider,
                                                Provider<WifiManager> wifiManagerProvider,
                                                Provider<Utils> utilsProvider) {
        return new RogueApDetectorFactory(
                settingsProvider,
                geoLocationUtilsProvider,
                networkUtilsProvider,
                wifiManagerProvider,
                utilsProvider);
    }

    /**
     * Runs the RogueApDetector constructor with already resolved values; get() delegates to it.
     */
    public static RogueApDetector newInstance(PersistenceManager settings,
                                              GeoLocationUtils geoLocationUtils,
                                              NetworkUtils networkUtils,
                                              WifiManager wifiManager,
                                              Utils utils) {
        return new RogueApDetector(
                settings,
                geoLocationUtils,
                networkUtils,
                wifiManager,
                utils);
    }
}
