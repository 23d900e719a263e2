/*
 * Builds ThreatFactorsApiMethod for Dagger from three providers. get pulls a value from each
 * provider on every call and hands them to newInstance, so each call returns a new
 * ThreatFactorsApiMethod. Whether the dependencies themselves are shared is up to the providers.
 * The static newInstance lets code outside the package build one, because the class's constructor
 * is package-private.
 */
package com.gallarix.sdk.server.api;

import com.gallarix.core.common.utils.ITrackerUtils;
import com.gallarix.core.server.apis.IClientApiMethodUtil;
import dagger.internal.Factory;
import com.gallarix.sdk.gson.GsonConfigurator;
import javax.inject.Provider;

public final class ThreatFactorsApiMethodFactory implements Factory<ThreatFactorsApiMethod> {
    private final Provider<IClientApiMethodUtil> clientApiMethodUtilProvider;

    private final Provider<ITrackerUtils> trackerUtilsProvider;

    private final Provider<GsonConfigurator> sdkContextProvider;

    public ThreatFactorsApiMethodFactory(
            Provider<IClientApiMethodUtil> clientApiMethodUtilProvider,
            Provider<ITrackerUtils> trackerUtilsProvider,
            Provider<GsonConfigurator> sdkContextProvider) {
        this.clientApiMethodUtilProvider = clientApiMethodUtilProvider;
        this.trackerUtilsProvider = trackerUtilsProvider;
        this.sdkContextProvider = sdkContextProvider;
    }

    @Override
    public ThreatFactorsApiMethod get() {
        // The arguments follow the constructor's order: request utility, then tracker, then Gson
        // configurator.
        return newInstance(
                clientApiMethodUtilProvider.get(), trackerUtilsProvider.get(), sdkContextProvider.get());
    }

    /**
     * Static entry point that does the same as the constructor.
     */
    public static ThreatFactorsApiMethodFactory create(
            Provider<IClientApiMethodUtil> clientApiMethodUtilProvider,
            Provider<ITrackerUtils> trackerUtilsProvider,
            Provider<GsonConfigurator> sdkContextProvider) {
        return new ThreatFactorsApiMethodFactory(
                clientApiMethodUtilProvider, trackerUtilsProvider, sdkContextProvider);
    }

    public static ThreatFactorsApiMethod newInstance(IClientApiMethodUtil clientApiMethodUtil, ITrackerUtils trackerUtils, GsonConfigurator gsonConfigurator) {
        return new ThreatFactorsApiMethod(clientApiMethodUtil, trackerUtils, gsonConfigurator);
    }
}
