package com.gallarix.sdk.server.api;

import android.content.Context;

import com.gallarix.core.common.http.RetryingHttpClient;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.ITrackerUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.dagger.internal.Factory;
import com.gallarix.sdk.storage.SettingsStore;

public final class SdkApiMethodFactory implements Factory<SdkApiMethod> {
    private final l.a.a<Utils> utilsProvider;

    private final l.a.a<SettingsStore> configStoreProvider;

    private final l.a.a<RetryingHttpClient> httpClientProvider;

    private final l.a.a<ITrackerUtils> trackerProvider;

    private final l.a.a<Context> contextProvider;

    private final l.a.a<CommonUtils> commonUtilsProvider;

    public SdkApiMethodFactory(l.a.a<Utils> utilsProvider, l.a.a<SettingsStore> configStoreProvider, l.a.a<RetryingHttpClient> httpClientProvider, l.a.a<ITrackerUtils> trackerProvider, l.a.a<Context> contextProvider, l.a.a<CommonUtils> commonUtilsProvider) {
        this.utilsProvider = utilsProvider;
        this.configStoreProvider = configStoreProvider;
        this.httpClientProvider = httpClientProvider;
        this.trackerProvider = trackerProvider;
        this.contextProvider = contextProvider;
        this.commonUtilsProvider = commonUtilsProvider;
    }

    @Override
    public SdkApiMethod get() {
        SdkApiMethod instance = createInstance(utilsProvider.get(), configStoreProvider.get(), httpClientProvider.get(), trackerProvider.get(), contextProvider.get(), commonUtilsProvider.get());
        return instance;
    }

    public static SdkApiMethodFactory newInstance(l.a.a<Utils> utilsProvider, l.a.a<SettingsStore> configStoreProvider, l.a.a<RetryingHttpClient> httpClientProvider, l.a.a<ITrackerUtils> trackerProvider, l.a.a<Context> contextProvider, l.a.a<CommonUtils> commonUtilsProvider) {
        return new SdkApiMethodFactory(utilsProvider, configStoreProvider, httpClientProvider, trackerProvider, contextProvider, commonUtilsProvider);
    }

    public static SdkApiMethod createInstance(Utils utils, SettingsStore configStore, RetryingHttpClient httpClient, ITrackerUtils trackerUtils, Context context, CommonUtils commonUtils) {
        return new SdkApiMethod(utils, configStore, httpClient, trackerUtils, context, commonUtils);
    }
}
