/*
 * Dagger factory that builds a DeviceSettingsScanner from four providers. get resolves every
 * provider at call time and passes the values to the static provideInstance, which calls the
 * constructor directly, so each get call yields a new scanner. create and provideInstance let
 * callers build the factory or the scanner without an existing factory instance.
 */
package app.scanner;

import android.content.SharedPreferences;

import app.crash.CrashHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.events.EventDbHandler;

public final class DeviceSettingsScannerFactory implements Factory<DeviceSettingsScanner> {
    private final Provider<SharedPreferences> preferencesProvider;

    private final Provider<SdkManager> sdkManagerProvider;

    private final Provider<EventDbHandler> eventDbHandlerProvider;

    private final Provider<CrashHandler> crashHandlerProvider;

    /**
     * Only stores the providers; none of them is resolved until get runs.
     */
    public DeviceSettingsScannerFactory(Provider<SharedPreferences> preferencesProvider, Provider<SdkManager> sdkManagerProvider, Provider<EventDbHandler> eventDbHandlerProvider, Provider<CrashHandler> crashHandlerProvider) {
        this.preferencesProvider = preferencesProvider;
        this.sdkManagerProvider = sdkManagerProvider;
        this.eventDbHandlerProvider = eventDbHandlerProvider;
        this.crashHandlerProvider = crashHandlerProvider;
    }

    public static DeviceSettingsScannerFactory create(Provider<SharedPreferences> preferencesProvider, Provider<SdkManager> sdkManagerProvider, Provider<EventDbHandler> eventDbHandlerProvider, Provider<CrashHandler> crashHandlerProvider) {
        return new DeviceSettingsScannerFactory(preferencesProvider, sdkManagerProvider, eventDbHandlerProvider, crashHandlerProvider);
    }

    public static DeviceSettingsScanner provideInstance(SharedPreferences preferences, SdkManager sdkManager, EventDbHandler eventDbHandler, CrashHandler crashHandler) {
        return new DeviceSettingsScanner(preferences, sdkManager, eventDbHandler, crashHandler);
    }

    @Override
    public DeviceSettingsScanner get() {
        // The event handler becomes the scanner's settingsReporter and the crash handler becomes
        // its logger.
        return provideInstance(this.preferencesProvider.get(), this.sdkManagerProvider.get(), this.eventDbHandlerProvider.get(), this.crashHandlerProvider.get());
    }
}
