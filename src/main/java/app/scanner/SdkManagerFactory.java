/*
 * Dagger factory for SdkManager that resolves its four providers on each get and hands the values
 * to the static provideInstance, which calls the constructor. That constructor registers a
 * broadcast receiver and an SDK log listener, so every get call repeats that registration for the
 * new instance.
 */
package app.scanner;

import android.content.Context;
import android.content.SharedPreferences;

import app.navigation.AppUtils;

import dagger.internal.Factory;

import app.crash.CrashHandler;

import javax.inject.Provider;

public final class SdkManagerFactory implements Factory<SdkManager> {
    private final Provider<Context> contextProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    private final Provider<AppUtils> appUtilsProvider;

    private final Provider<CrashHandler> crashHandlerProvider;

    /**
     * Only stores the providers; none of them is called until get runs.
     */
    public SdkManagerFactory(Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider, Provider<AppUtils> appUtilsProvider, Provider<CrashHandler> crashHandlerProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.appUtilsProvider = appUtilsProvider;
        this.crashHandlerProvider = crashHandlerProvider;
    }

    public static SdkManagerFactory create(Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider, Provider<AppUtils> appUtilsProvider, Provider<CrashHandler> crashHandlerProvider) {
        return new SdkManagerFactory(contextProvider, preferencesProvider, appUtilsProvider, crashHandlerProvider);
    }

    /**
     * Static, so an SdkManager can be built without a factory instance when the four dependencies
     * are already at hand.
     */
    public static SdkManager provideInstance(Context context, SharedPreferences preferences, AppUtils appUtils, CrashHandler crashHandler) {
        return new SdkManager(context, preferences, appUtils, crashHandler);
    }

    @Override
    public SdkManager get() {
        return provideInstance(this.contextProvider.get(), this.preferencesProvider.get(), this.appUtilsProvider.get(), this.crashHandlerProvider.get());
    }
}
