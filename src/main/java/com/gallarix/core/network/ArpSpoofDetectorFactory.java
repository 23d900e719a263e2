/*
 * Supplies ArpSpoofDetector objects through Dagger's Factory interface. The factory keeps one
 * javax.inject Provider for each constructor dependency. get() asks every provider for a value and
 * passes the values to newInstance, which calls the ArpSpoofDetector constructor. create wraps a
 * ready set of providers in a new factory. Each get() call builds a new detector object, but
 * whether its dependencies are shared between detectors depends only on what the providers return.
 */
package com.gallarix.core.network;

import android.net.wifi.WifiManager;

import com.gallarix.core.common.utils.ArpUtils;
import com.gallarix.core.common.utils.GeoLocationUtils;
import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.serialization.GsonConverter;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArpSpoofDetectorFactory implements Factory<ArpSpoofDetector> {
    /**
     * The seven provider fields match the seven ArpSpoofDetector constructor parameters one to one
     * and are fixed once the factory is built.
     */
    private final Provider<WifiManager> wifiManagerProvider;

    private final Provider<Utils> utilsProvider;

    private final Provider<ArpUtils> arpUtilsProvider;

    private final Provider<PersistenceManager> settingsProvider;

    private final Provider<NetworkUtils> networkUtilsProvider;

    private final Provider<GsonConverter> formatterProvider;

    private final Provider<GeoLocationUtils> geoLocationUtilsProvider;

    /**
     * Only stores the providers; no provider is asked for a value until get() runs.
     */
    public ArpSpoofDetectorFactory(Provider<WifiManager> wifiManagerProvider,
                                   Provider<Utils> utilsProvider,
                                   Provider<ArpUtils> arpUtilsProvider,
                                   Provider<PersistenceManager> settingsProvider,
                                   Provider<NetworkUtils> networkUtilsProvider,
                                   Provider<GsonConverter> formatterProvider,
                                   Provider<GeoLocationUtils> geoLocationUtilsProvider) {
        this.wifiManagerProvider = wifiManagerProvider;
        this.utilsProvider = utilsProvider;
        this.arpUtilsProvider = arpUtilsProvider;
        this.settingsProvider = settingsProvider;
        this.networkUtilsProvider = networkUtilsProvider;
        this.formatterProvider = formatterProvider;
        this.geoLocationUtilsProvider = geoLocationUtilsProvider;
    }

    @Override
    public ArpSpoofDetector get() {
        // Provider values are fetched in constructor-parameter order, so adding a dependency means
        // updating the fields, this call, create and newInstance together.
        return newInstance(
                wifiManagerProvider.get(),
                utilsProvider.get(),
                arpUtilsProvider.get(),
                settingsProvider.get(),
                networkUtilsProvider.get(),
                formatterProvider.get(),
                geoLocationUtilsProvider.get());
    }

    /**
     * Static entry point that builds the factory from providers without any further wiring.
     */
    public static ArpSpoofDetectorFactory create(Provider<WifiManager> wifiManagerProvider,
                                                 Provider<Utils> utilsProvider,
                                                 Provider<ArpUtils> arpUtilsProvider,
                                                 Provider<PersistenceManager> settingsProvider,
                                                 Provider<NetworkUtils> networkUtilsProvider,
                                                 Provider<GsonConverter> formatterProvider,
                                                 Provider<GeoLocationUtils> geoLocationUtilsProvider) {
        return new ArpSpoofDetectorFactory(
                wifiManagerProvider,
                utilsProvider,
                arpUtilsProvider,
                settingsProvider,
                networkUtilsProvider,
                formatterProvider,
                geoLocationUtilsProvider);
    }

    /**
     * Lets callers build a detector from already resolved values without going through providers;
     * get() also routes through it.
     */
    public static ArpSpoofDetector newInstance(WifiManager wifiManager,
                                               Utils utils,
                                               ArpUtils arpUtils,
                                               PersistenceManager settings,
                                               NetworkUtils networkUtils,
                                               GsonConverter recordFormatter,
                                               GeoLocationUtils geoLocationUtils) {
        return new ArpSpoofDetector(
                wifiManager,
                utils,
                arpUtils,
                settings,
                networkUtils,
                recordFormatter,
                geoLocationUtils);
    }
}
