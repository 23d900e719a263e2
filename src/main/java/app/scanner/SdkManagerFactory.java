package app.scanner;

import android.content.Context;
import android.content.SharedPreferences;

import app.navigation.AppUtils;

import ie.d_2;

import app.crash.CrashHandler;

import ng.a_2;

/**
 * Creates a new SdkManager on every get(); nothing is cached here. Because the SdkManager
 * constructor registers a broadcast receiver, each call registers another one.
 */
public final class SdkManagerFactory implements d_2<SdkManager> {
    private final a_2<Context> contextProvider;

    private final a_2<SharedPreferences> preferencesProvider;

    private final a_2<AppUtils> appUtilsProvider;

    private final a_2<CrashHandler> crashHandlerProvider;

    public SdkManagerFactory(a_2<Context> contextProvider, a_2<SharedPreferences> preferencesProvider, a_2<AppUtils> appUtilsProvider, a_2<CrashHandler> crashHandlerProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.appUtilsProvider = appUtilsProvider;
        this.crashHandlerProvider = crashHandlerProvider;
    }

    public static SdkManagerFactory create(a_2<Context> contextProvider, a_2<SharedPreferences> preferencesProvider, a_2<AppUtils> appUtilsProvider, a_2<CrashHandler> crashHandlerProvider) {
        return new SdkManagerFactory(contextProvider, preferencesProvider, appUtilsProvider, crashHandlerProvider);
    }

    public static SdkManager provideInstance(Context context, SharedPreferences preferences, AppUtils appUtils, CrashHandler crashHandler) {
        return new SdkManager(context, preferences, appUtils, crashHandler);
    }

    @Override
    public SdkManager get() {
        // Every call asks all four holders for values, in constructor order.
        return provideInstance(this.contextProvider.get(), this.preferencesProvider.get(), this.appUtilsProvider.get(), this.crashHandlerProvider.get());
    }
}
