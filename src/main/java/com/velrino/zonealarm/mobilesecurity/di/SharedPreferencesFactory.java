/*
 * Supplies the app's private SharedPreferences from AppModule through the Factory interface,
 * calling the module again on each get().
 */
package com.velrino.zonealarm.mobilesecurity.di;

import android.content.SharedPreferences;

import com.gallarix.dagger.internal.Factory;
import com.gallarix.dagger.internal.Preconditions;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
    private final AppModule module;

    public SharedPreferencesFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public SharedPreferences get() {
        return proxyProvideSharedPreferences(module);
    }

    /**
     * Static creator, equivalent to the constructor.
     */
    public static SharedPreferencesFactory create(AppModule module) {
        return new SharedPreferencesFactory(module);
    }

    public static SharedPreferences proxyProvideSharedPreferences(AppModule instance) {
        // checkNotNull guards the provider's result, throwing with the message on null instead of
        // returning it.
        return Preconditions.checkNotNull(instance.provideSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
