package app.scanner;

import android.content.SharedPreferences;

import app.crash.CrashHandler;

import ie.d_2;

import ng.a_2;

import app.events.EventDbHandler;

/**
 * Creates a new DeviceSettingsScanner on every get(); no instance is kept here.
 */
public final class DeviceSettingsScannerFactory implements d_2<DeviceSettingsScanner> {
    private final a_2<SharedPreferences> preferencesProvider;

    private final a_2<SdkManager> sdkManagerProvider;

    private final a_2<EventDbHandler> eventDbHandlerProvider;

    private final a_2<CrashHandler> crashHandlerProvider;

    public DeviceSettingsScannerFactory(a_2<SharedPreferences> preferencesProvider, a_2<SdkManager> sdkManagerProvider, a_2<EventDbHandler> eventDbHandlerProvider, a_2<CrashHandler> crashHandlerProvider) {
        this.preferencesProvider = preferencesProvider;
        this.sdkManagerProvider = sdkManagerProvider;
        this.eventDbHandlerProvider = eventDbHandlerProvider;
        this.crashHandlerProvider = crashHandlerProvider;
    }

    public static DeviceSettingsScannerFactory create(a_2<SharedPreferences> preferencesProvider, a_2<SdkManager> sdkManagerProvider, a_2<EventDbHandler> eventDbHandlerProvider, a_2<CrashHandler> crashHandlerProvider) {
        return new DeviceSettingsScannerFactory(preferencesProvider, sdkManagerProvider, eventDbHandlerProvider, crashHandlerProvider);
    }

    /**
     * Passes arguments straight through in DeviceSettingsScanner's constructor order: preferences,
     * SDK manager, event handler, crash handler.
     */
    public static DeviceSettingsScanner provideInstance(SharedPreferences preferences, SdkManager sdkManager, EventDbHandler eventDbHandler, CrashHandler crashHandler) {
        return new DeviceSettingsScanner(preferences, sdkManager, eventDbHandler, crashHandler);
    }

    @Override
    public DeviceSettingsScanner get() {
        // Each call asks every holder for a value, so the scanner gets whatever those holders
        // return at that moment.
        return provideInstance(this.preferencesProvider.get(), this.sdkManagerProvider.get(), this.eventDbHandlerProvider.get(), this.crashHandlerProvider.get());
    }
}
