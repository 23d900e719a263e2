/*
 * Builds SdkService instances. get() takes preferences, AppUtils2 and a Context from the held
 * objects and passes them to newInstance in constructor order. create mirrors the constructor.
 */
package com.velrino.zonealarm.mobilesecurity.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.gallarix.dagger.internal.Factory;

import l.a.a;

public final class SdkServiceFactory implements Factory<SdkService> {
    private final a<SharedPreferences> prefsProvider;
    private final a<AppUtils2> utilsProvider;
    private final a<Context> contextProvider;

    public SdkServiceFactory(a<SharedPreferences> prefsProvider,
                             a<AppUtils2> utilsProvider,
                             a<Context> contextProvider) {
        this.prefsProvider = prefsProvider;
        this.utilsProvider = utilsProvider;
        this.contextProvider = contextProvider;
    }

    public static SdkServiceFactory create(
            a<SharedPreferences> prefsProvider,
            a<AppUtils2> utilsProvider,
            a<Context> contextProvider) {
        return new SdkServiceFactory(prefsProvider, utilsProvider, contextProvider);
    }

    public static SdkService newInstance(SharedPreferences sharedPreferences,
                                         AppUtils2 appUtils,
                                         Context context) {
        return new SdkService(sharedPreferences, appUtils, context);
    }

    @Override
    public SdkService get() {
        // Every call builds a new SdkService with its own SDK client. That constructor resets the
        // static initStatus to 0, so a second instance also changes what getInitStatus reports for
        // the first.
        return newInstance(prefsProvider.get(), utilsProvider.get(), contextProvider.get());
    }
}
