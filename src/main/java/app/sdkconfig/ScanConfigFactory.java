/*
 * Dagger factory that supplies AlarmScheduler instances built from nine providers: a state
 * listener, preferences, the ClientConfig API client, a JSON request client, a license manager,
 * app utilities, a device ID provider and two API services. get resolves every provider and passes
 * the results to the static provideInstance. Each call therefore builds a new scheduler with
 * freshly obtained dependencies.
 */
package app.sdkconfig;

import android.content.SharedPreferences;

import api.FirstApiService;
import api.SecondApiService;

import c6.JsonRequestClient;

import app.navigation.AppUtils;
import app.navigation.DeviceIdProvider;
import app.navigation.LicenseManager;

import state.StateListener;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ScanConfigFactory implements Factory<AlarmScheduler> {
    private final Provider<StateListener> stateListenerProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    /**
     * The ClientConfig supplied here carries the base URL from BaseUrlStore into the scheduler.
     */
    private final Provider<ClientConfig> clientConfigProvider;

    private final Provider<JsonRequestClient> jsonRequestClientProvider;

    private final Provider<LicenseManager> licenseManagerProvider;

    private final Provider<AppUtils> appUtilsProvider;

    private final Provider<DeviceIdProvider> deviceIdProviderProvider;

    private final Provider<SecondApiService> secondApiServiceProvider;

    private final Provider<FirstApiService> firstApiServiceProvider;

    /**
     * Providers are stored unresolved, so a provider that fails only fails when get is called.
     */
    public ScanConfigFactory(Provider<StateListener> stateListenerProvider, Provider<SharedPreferences> preferencesProvider, Provider<ClientConfig> clientConfigProvider, Provider<JsonRequestClient> jsonRequestClientProvider, Provider<LicenseManager> licenseManagerProvider, Provider<AppUtils> appUtilsProvider, Provider<DeviceIdProvider> deviceIdProviderProvider, Provider<SecondApiService> secondApiServiceProvider, Provider<FirstApiService> firstApiServiceProvider) {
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
     * Static creator that takes its parameters in the same order as the constructor.
     */
    public static ScanConfigFactory create(Provider<StateListener> stateListenerProvider, Provider<SharedPreferences> preferencesProvider, Provider<ClientConfig> clientConfigProvider, Provider<JsonRequestClient> jsonRequestClientProvider, Provider<LicenseManager> licenseManagerProvider, Provider<AppUtils> appUtilsProvider, Provider<DeviceIdProvider> deviceIdProviderProvider, Provider<SecondApiService> secondApiServiceProvider, Provider<FirstApiService> firstApiServiceProvider) {
        return new ScanConfigFactory(stateListenerProvider, preferencesProvider, clientConfigProvider, jsonRequestClientProvider, licenseManagerProvider, appUtilsProvider, deviceIdProviderProvider, secondApiServiceProvider, firstApiServiceProvider);
    }

    /**
     * The argument order must match AlarmScheduler's constructor, which takes SecondApiService
     * before FirstApiService.
     */
    public static AlarmScheduler provideInstance(StateListener stateListener, SharedPreferences preferences, ClientConfig clientConfig, JsonRequestClient jsonRequestClient, LicenseManager licenseManager, AppUtils appUtils, DeviceIdProvider deviceIdProvider, SecondApiService secondApiService, FirstApiService firstApiService) {
        return new AlarmScheduler(stateListener, preferences, clientConfig, jsonRequestClient, licenseManager, appUtils, deviceIdProvider, secondApiService, firstApiService);
    }

    @Override
    public AlarmScheduler get() {
        // Each provider's get runs once per call, in the order listed, before the scheduler is
        // constructed.
        return provideInstance(this.stateListenerProvider.get(), this.preferencesProvider.get(), this.clientConfigProvider.get(), this.jsonRequestClientProvider.get(), this.licenseManagerProvider.get(), this.appUtilsProvider.get(), this.deviceIdProviderProvider.get(), this.secondApiServiceProvider.get(), this.firstApiServiceProvider.get());
    }
}
