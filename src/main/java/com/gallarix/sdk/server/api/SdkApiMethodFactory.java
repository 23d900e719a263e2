/*
 * Dagger-style factory for SdkApiMethod with six providers, one for each constructor argument. get
 * resolves Utils, SettingsStore, RetryingHttpClient, ITrackerUtils, Context and CommonUtils in
 * that order and passes them to createInstance. Because SdkApiMethod's constructor is
 * package-private, createInstance is the way for code outside this package to build one. Each get
 * call yields a new SdkApiMethod, and whether its collaborators are shared depends on the
 * providers.
 */
package com.gallarix.sdk.server.api;

import android.content.Context;

import com.gallarix.core.common.http.RetryingHttpClient;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.ITrackerUtils;
import com.gallarix.core.common.utils.Utils;
import dagger.internal.Factory;
import com.gallarix.sdk.storage.SettingsStore;

public final class SdkApiMethodFactory implements Factory<SdkApiMethod> {
    private final javax.inject.Provider<Utils> utilsProvider;

    private final javax.inject.Provider<SettingsStore> configStoreProvider;

    /**
     * Supplies the retrying HTTP client that SdkApiMethod hands to its base class.
     */
    private final javax.inject.Provider<RetryingHttpClient> httpClientProvider;

    /**
     * Supplies the tracker that records the threat-factor request time.
     */
    private final javax.inject.Provider<ITrackerUtils> trackerProvider;

    private final javax.inject.Provider<Context> contextProvider;

    /**
     * Supplies CommonUtils, from which SdkApiMethod reads the application version for its header
     * set.
     */
    private final javax.inject.Provider<CommonUtils> commonUtilsProvider;

    /**
     * Only stores the providers, and none is resolved until get is called.
     */
    public SdkApiMethodFactory(javax.inject.Provider<Utils> utilsProvider, javax.inject.Provider<SettingsStore> configStoreProvider, javax.inject.Provider<RetryingHttpClient> httpClientProvider, javax.inject.Provider<ITrackerUtils> trackerProvider, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<CommonUtils> commonUtilsProvider) {
        this.utilsProvider = utilsProvider;
        this.configStoreProvider = configStoreProvider;
        this.httpClientProvider = httpClientProvider;
        this.trackerProvider = trackerProvider;
        this.contextProvider = contextProvider;
        this.commonUtilsProvider = commonUtilsProvider;
    }

    @Override
    public SdkApiMethod get() {
        // A failure in any provider propagates out of get, and no partially built instance is
        // returned.
        SdkApiMethod instance = createInstance(utilsProvider.get(), configStoreProvider.get(), httpClientProvider.get(), trackerProvider.get(), contextProvider.get(), commonUtilsProvider.get());
        return instance;
    }

    public static SdkApiMethodFactory newInstance(javax.inject.Provider<Utils> utilsProvider, javax.inject.Provider<SettingsStore> configStoreProvider, javax.inject.Provider<RetryingHttpClient> httpClientProvider, javax.inject.Provider<ITrackerUtils> trackerProvider, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<CommonUtils> commonUtilsProvider) {
        return new SdkApiMethodFactory(utilsProvider, configStoreProvider, httpClientProvider, trackerProvider, contextProvider, commonUtilsProvider);
    }

    /**
     * The argument order must match SdkApiMethod's constructor. All six types are distinct, so a
     * swap fails to compile.
     */
    public static SdkApiMethod createInstance(Utils utils, SettingsStore configStore, RetryingHttpClient httpClient, ITrackerUtils trackerUtils, Context context, CommonUtils commonUtils) {
        return new SdkApiMethod(utils, configStore, httpClient, trackerUtils, context, commonUtils);
    }
}
