/*
 * Dagger factory that builds a RootDetector by pulling one instance from each of its four
 * providers. create wraps the providers, and newRootDetector calls the constructor directly with
 * ready dependencies.
 */
package rootdetection;

import app.events.SecurityConfigStore;

import device.DeviceInfoProvider;

import com.gallarix.core.gson.GsonHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RootDetectorFactory implements Factory<RootDetector>
{
    private final Provider<SecurityConfigStore> settingsProvider;
    private final Provider<DeviceInfoProvider> deviceInfoProvider;
    private final Provider<RootStateStore> rootStateProvider;
    private final Provider<GsonHelper> gsonProvider;

    public RootDetectorFactory(Provider<SecurityConfigStore> settingsProvider, Provider<DeviceInfoProvider> deviceInfoProvider, Provider<RootStateStore> rootStateProvider, Provider<GsonHelper> gsonProvider)
    {
        this.settingsProvider = settingsProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.rootStateProvider = rootStateProvider;
        this.gsonProvider = gsonProvider;
    }

    public static RootDetector newRootDetector(SecurityConfigStore settings, DeviceInfoProvider deviceInfo, RootStateStore rootState, GsonHelper gson)
    {
        return new RootDetector(settings, deviceInfo, rootState, gson);
    }

    public static RootDetectorFactory create(Provider<SecurityConfigStore> settingsProvider, Provider<DeviceInfoProvider> deviceInfoProvider, Provider<RootStateStore> rootStateProvider, Provider<GsonHelper> gsonProvider)
    {
        return new RootDetectorFactory(settingsProvider, deviceInfoProvider, rootStateProvider, gsonProvider);
    }

    @Override
    public RootDetector get()
    {
        // Constructs a fresh RootDetector on every call. Whether the settings, device info, state
        // store and Gson helper are shared depends on what the providers return.
        return newRootDetector(settingsProvider.get(), deviceInfoProvider.get(), rootStateProvider.get(), gsonProvider.get());
    }
}
