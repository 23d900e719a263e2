/*
 * Dagger-style factory for DeviceConfigurationApiMethod, with three providers for the
 * SdkApiMethod, the GsonConfigurator and the KeyProvider. get resolves them in that order and
 * passes them to createInstance. The API method's constructor is package-private, so
 * createInstance is the route for code outside this package.
 */
package com.gallarix.sdk.server.api;

import com.gallarix.core.download.KeyProvider;
import dagger.internal.Factory;
import com.gallarix.sdk.gson.GsonConfigurator;

public final class DeviceConfigurationApiMethodFactory implements Factory<DeviceConfigurationApiMethod> {
    private final javax.inject.Provider<SdkApiMethod> sdkMethodProvider;

    /**
     * Holds the GsonConfigurator handed to the API method as its second constructor argument.
     */
    private final javax.inject.Provider<GsonConfigurator> serverConnectionProvider;

    /**
     * Holds the KeyProvider that supplies the decryption key and IV.
     */
    private final javax.inject.Provider<KeyProvider> networkProvider;

    public DeviceConfigurationApiMethodFactory(javax.inject.Provider<SdkApiMethod> sdkMethodProvider, javax.inject.Provider<GsonConfigurator> serverConnectionProvider, javax.inject.Provider<KeyProvider> networkProvider) {
        this.sdkMethodProvider = sdkMethodProvider;
        this.serverConnectionProvider = serverConnectionProvider;
        this.networkProvider = networkProvider;
    }

    /**
     * Builds a new API method on every call, so an external config set on one instance is not seen
     * by instances from later get calls.
     */
    @Override
    public DeviceConfigurationApiMethod get() {
        DeviceConfigurationApiMethod instance = createInstance(sdkMethodProvider.get(), serverConnectionProvider.get(), networkProvider.get());
        return instance;
    }

    public static DeviceConfigurationApiMethodFactory newInstance(javax.inject.Provider<SdkApiMethod> sdkMethodProvider, javax.inject.Provider<GsonConfigurator> serverConnectionProvider, javax.inject.Provider<KeyProvider> networkProvider) {
        return new DeviceConfigurationApiMethodFactory(sdkMethodProvider, serverConnectionProvider, networkProvider);
    }

    /**
     * The argument order matches the package-private constructor: SdkApiMethod, then
     * GsonConfigurator, then KeyProvider.
     */
    public static DeviceConfigurationApiMethod createInstance(SdkApiMethod sdkMethod, GsonConfigurator gsonConfigurator, KeyProvider cipherConfig) {
        return new DeviceConfigurationApiMethod(sdkMethod, gsonConfigurator, cipherConfig);
    }
}
