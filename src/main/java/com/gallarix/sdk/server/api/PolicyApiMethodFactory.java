/*
 * Dagger-style factory for PolicyApiMethod that resolves an SdkApiMethod, a GsonConfigurator and a
 * KeyProvider from its providers and builds a new instance on each get call. PolicyApiMethod's
 * constructor is package-private, so createInstance is the entry point for callers outside this
 * package. An externalPolicy set on one instance does not carry over to instances from later get
 * calls.
 */
package com.gallarix.sdk.server.api;

import com.gallarix.core.download.KeyProvider;
import dagger.internal.Factory;
import com.gallarix.sdk.gson.GsonConfigurator;

public final class PolicyApiMethodFactory implements Factory<PolicyApiMethod> {
    private final javax.inject.Provider<SdkApiMethod> sdkMethodProvider;

    private final javax.inject.Provider<GsonConfigurator> serverConnectionProvider;

    /**
     * Holds the KeyProvider used by decrypt to obtain the policy key and IV.
     */
    private final javax.inject.Provider<KeyProvider> networkProvider;

    public PolicyApiMethodFactory(javax.inject.Provider<SdkApiMethod> sdkMethodProvider, javax.inject.Provider<GsonConfigurator> serverConnectionProvider, javax.inject.Provider<KeyProvider> networkProvider) {
        this.sdkMethodProvider = sdkMethodProvider;
        this.serverConnectionProvider = serverConnectionProvider;
        this.networkProvider = networkProvider;
    }

    @Override
    public PolicyApiMethod get() {
        // Providers are resolved in the same order as the constructor arguments.
        PolicyApiMethod instance = createInstance(sdkMethodProvider.get(), serverConnectionProvider.get(), networkProvider.get());
        return instance;
    }

    /**
     * Equivalent to calling the constructor directly with the same three providers.
     */
    public static PolicyApiMethodFactory newInstance(javax.inject.Provider<SdkApiMethod> sdkMethodProvider, javax.inject.Provider<GsonConfigurator> serverConnectionProvider, javax.inject.Provider<KeyProvider> networkProvider) {
        return new PolicyApiMethodFactory(sdkMethodProvider, serverConnectionProvider, networkProvider);
    }

    public static PolicyApiMethod createInstance(SdkApiMethod sdkMethod, GsonConfigurator gsonConfigurator, KeyProvider cipherConfig) {
        return new PolicyApiMethod(sdkMethod, gsonConfigurator, cipherConfig);
    }
}
