package com.gallarix.sdk.server.api;

import com.gallarix.core.download.KeyProvider;
import com.gallarix.dagger.internal.Factory;
import com.gallarix.sdk.gson.GsonConfigurator;

public final class PolicyApiMethodFactory implements Factory<PolicyApiMethod> {
    private final l.a.a<SdkApiMethod> sdkMethodProvider;

    private final l.a.a<GsonConfigurator> serverConnectionProvider;

    private final l.a.a<KeyProvider> networkProvider;

    public PolicyApiMethodFactory(l.a.a<SdkApiMethod> sdkMethodProvider, l.a.a<GsonConfigurator> serverConnectionProvider, l.a.a<KeyProvider> networkProvider) {
        this.sdkMethodProvider = sdkMethodProvider;
        this.serverConnectionProvider = serverConnectionProvider;
        this.networkProvider = networkProvider;
    }

    @Override
    public PolicyApiMethod get() {
        PolicyApiMethod instance = createInstance(sdkMethodProvider.get(), serverConnectionProvider.get(), networkProvider.get());
        return instance;
    }

    public static PolicyApiMethodFactory newInstance(l.a.a<SdkApiMethod> sdkMethodProvider, l.a.a<GsonConfigurator> serverConnectionProvider, l.a.a<KeyProvider> networkProvider) {
        return new PolicyApiMethodFactory(sdkMethodProvider, serverConnectionProvider, networkProvider);
    }

    public static PolicyApiMethod createInstance(SdkApiMethod sdkMethod, GsonConfigurator gsonConfigurator, KeyProvider cipherConfig) {
        return new PolicyApiMethod(sdkMethod, gsonConfigurator, cipherConfig);
    }
}
