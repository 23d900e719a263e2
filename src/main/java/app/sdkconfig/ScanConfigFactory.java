package app.sdkconfig;

import android.content.SharedPreferences;

import app.api.FirstApiService;
import app.api.SecondApiService;

import c6.JsonRequestClient;

import app.navigation.AppUtils;
import app.navigation.DeviceIdProvider;
import app.navigation.LicenseManager;

import state.StateListener;

import ng.a_2;

import ie.d_2;

/**
 * Builds AlarmScheduler from nine dependency holders; nothing is cached, so each get() yields a
 * fresh scheduler.
 */
public final class ScanConfigFactory implements d_2<AlarmScheduler> {
    private final a_2<StateListener> stateListenerProvider;

    private final a_2<SharedPreferences> preferencesProvider;

    private final a_2<ClientConfig> clientConfigProvider;

    private final a_2<JsonRequestClient> jsonRequestClientProvider;

    private final a_2<LicenseManager> licenseManagerProvider;

    private final a_2<AppUtils> appUtilsProvider;

    private final a_2<DeviceIdProvider> deviceIdProviderProvider;

    private final a_2<SecondApiService> secondApiServiceProvider;

    private final a_2<FirstApiService> firstApiServiceProvider;

    /**
     * Holders are only stored here; none is read until get(), so construction never triggers
     * dependency creation.
     */
    public ScanConfigFactory(a_2<StateListener> stateListenerProvider, a_2<SharedPreferences> preferencesProvider, a_2<ClientConfig> clientConfigProvider, a_2<JsonRequestClient> jsonRequestClientProvider, a_2<LicenseManager> licenseManagerProvider, a_2<AppUtils> appUtilsProvider, a_2<DeviceIdProvider> deviceIdProviderProvider, a_2<SecondApiService> secondApiServiceProvider, a_2<FirstApiService> firstApiServiceProvider) {
        this.stateListenerProvider = stateListenerProvider;
        this.preferencesProvider = preferencesProvider;
        this.clientConfigProvider = clientConfigProvider;
        this.jsonRequestClientProvider = jsonRequestClientProvider;
        this.licenseManagerProvider = licenseManagerProvider;
        this.appUtilsProvider = appUtilsProvider;
        this.deviceIdProviderProvider = deviceIdProviderProvider;
        this.secondApiServiceProvider = secondApiServiceProvider;
        this.firstApiServiceProvider = firstApiServiceProvider;
    }

    /**
     * Static entry point equivalent to the constructor, with the same argument order.
     */
    public static ScanConfigFactory create(a_2<StateListener> stateListenerProvider, a_2<SharedPreferences> preferencesProvider, a_2<ClientConfig> clientConfigProvider, a_2<JsonRequestClient> jsonRequestClientProvider, a_2<LicenseManager> licenseManagerProvider, a_2<AppUtils> appUtilsProvider, a_2<DeviceIdProvider> deviceIdProviderProvider, a_2<SecondApiService> secondApiServiceProvider, a_2<FirstApiService> firstApiServiceProvider) {
        return new ScanConfigFactory(stateListenerProvider, preferencesProvider, clientConfigProvider, jsonRequestClientProvider, licenseManagerProvider, appUtilsProvider, deviceIdProviderProvider, secondApiServiceProvider, firstApiServiceProvider);
    }

    /**
     * Direct construction path that skips the holders; every argument is passed unchanged in
     * AlarmScheduler's constructor order.
     */
    public static AlarmScheduler provideInstance(StateListener stateListener, SharedPreferences preferences, ClientConfig clientConfig, JsonRequestClient jsonRequestClient, LicenseManager licenseManager, AppUtils appUtils, DeviceIdProvider deviceIdProvider, SecondApiService secondApiService, FirstApiService firstApiService) {
        return new AlarmScheduler(stateListener, preferences, clientConfig, jsonRequestClient, licenseManager, appUtils, deviceIdProvider, secondApiService, firstApiService);
    }

    @Override
    public AlarmScheduler get() {
        // Calls get() on all nine holders, in field order, on every call, so a holder that creates
        // new objects produces new dependencies each time.
        return provideInstance(this.stateListenerProvider.get(), this.preferencesProvider.get(), this.clientConfigProvider.get(), this.jsonRequestClientProvider.get(), this.licenseManagerProvider.get(), this.appUtilsProvider.get(), this.deviceIdProviderProvider.get(), this.secondApiServiceProvider.get(), this.firstApiServiceProvider.get());
    }
}
