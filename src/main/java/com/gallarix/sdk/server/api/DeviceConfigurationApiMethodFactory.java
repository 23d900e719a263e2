package com.gallarix.sdk.server.api;

import com.gallarix.core.download.KeyProvider;
import com.gallarix.dagger.internal.Factory;
import com.gallarix.sdk.gson.GsonConfigurator;

public final class DeviceConfigurationApiMethodFactory implements Factory<DeviceConfigurationApiMethod> {
    private final l.a.a<SdkApiMethod> sdkMethodProvider;

    private final l.a.a<GsonConfigurator> serverConnectionProvider;

    private final l.a.a<KeyProvider> networkProvider;

    public DeviceConfigurationApiMethodFactory(l.a.a<SdkApiMethod> sdkMethodProvider, l.a.a<GsonConfigurator> serverConnectionProvider, l.a.a<KeyProvider> networkProvider) {
        this.sdkMethodProvider = sdkMethodProvider;
        this.serverConnectionProvider = serverConnectionProvider;
        this.networkProvider = networkProvider;
    }

    @Override
    public DeviceConfigurationApiMethod get() {
        DeviceConfigurationApiMethod instance = createInstance(sdkMethodProvider.get(), serverConnectionProvider.get(), networkProvider.get());
        return instance;
    }

    public static DeviceConfigurationApiMethodFactory newInstance(l.a.a<SdkApiMethod> sdkMethodProvider, l.a.a<GsonConfigurator> serverConnectionProvider, l.a.a<KeyProvider> networkProvider) {
        return new DeviceConfigurationApiMethodFactory(sdkMethodProvider, serverConnectionProvider, networkProvider);
    }

    public static DeviceConfigurationApiMethod createInstance(SdkApiMethod sdkMethod, GsonConfigurator gsonConfigurator, KeyProvider cipherConfig) {
        return new DeviceConfigurationApiMethod(sdkMethod, gsonConfigurator, cipherConfig);
    }
}
