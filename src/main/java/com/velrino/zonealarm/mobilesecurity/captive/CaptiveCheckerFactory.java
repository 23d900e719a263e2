/*
 * Builds CaptiveChecker instances for the dependency-injection framework from eight Providers, one
 * for each constructor argument. create wraps the providers in a factory. Each call to get asks
 * every provider for a fresh value and passes those values to newInstance in the order the
 * CaptiveChecker constructor expects. newInstance can also be called directly with ready-made
 * values, skipping the providers.
 */
package com.velrino.zonealarm.mobilesecurity.captive;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.NetworkNameProvider;
import com.velrino.zonealarm.mobilesecurity.server.BackendClient;
import com.velrino.zonealarm.mobilesecurity.wifi.WifiInfoDbHelper;
import com.gallarix.dagger.internal.Factory;

import javax.inject.Provider;

public final class CaptiveCheckerFactory implements Factory<CaptiveChecker> {

    private final Provider<ConnectivityManager> connectivityManagerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<BackendClient> reporterProvider;
    private final Provider<AppUtils2> dataStoreProvider;
    private final Provider<WifiManager> wifiManagerProvider;
    private final Provider<NetworkNameProvider> scannerProvider;
    private final Provider<WifiInfoDbHelper> eventStoreProvider;

    /**
     * Only stores the providers; none is called until get runs, so dependencies are resolved
     * lazily for each instance.
     */
    public CaptiveCheckerFactory(Provider<ConnectivityManager> connectivityManagerProvider, Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider, Provider<BackendClient> reporterProvider, Provider<AppUtils2> dataStoreProvider, Provider<WifiManager> wifiManagerProvider, Provider<NetworkNameProvider> scannerProvider, Provider<WifiInfoDbHelper> eventStoreProvider) {
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.reporterProvider = reporterProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.wifiManagerProvider = wifiManagerProvider;
        this.scannerProvider = scannerProvider;
        this.eventStoreProvider = eventStoreProvider;
    }

    /**
     * Static equivalent of the constructor, taking the same eight providers in the same order.
     */
    public static CaptiveCheckerFactory create(Provider<ConnectivityManager> connectivityManagerProvider, Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider, Provider<BackendClient> reporterProvider, Provider<AppUtils2> dataStoreProvider, Provider<WifiManager> wifiManagerProvider, Provider<NetworkNameProvider> scannerProvider, Provider<WifiInfoDbHelper> eventStoreProvider) {
        return new CaptiveCheckerFactory(connectivityManagerProvider, contextProvider, preferencesProvider, reporterProvider, dataStoreProvider, wifiManagerProvider, scannerProvider, eventStoreProvider);
    }

    /**
     * Arguments follow the CaptiveChecker constructor order, with context second and wifiManager
     * after dataStore, which differs from the order some callers might expect.
     */
    public static CaptiveChecker newInstance(ConnectivityManager connectivityManager, Context context, SharedPreferences preferences, BackendClient reporter, AppUtils2 dataStore, WifiManager wifiManager, NetworkNameProvider scanner, WifiInfoDbHelper eventStore) {
        return new CaptiveChecker(connectivityManager, context, preferences, reporter, dataStore, wifiManager, scanner, eventStore);
    }

    @Override
    public CaptiveChecker get() {
        // Constructs a new CaptiveChecker on every call from the values the providers return at
        // that moment; whether those values are shared objects depends on the providers.
        return newInstance(connectivityManagerProvider.get(), contextProvider.get(), preferencesProvider.get(), reporterProvider.get(), dataStoreProvider.get(), wifiManagerProvider.get(), scannerProvider.get(), eventStoreProvider.get());
    }
}
