/*
 * Supplies WifiInfoDbHelper objects to the dependency-injection graph from a Context provider;
 * get() builds a new helper on each call, and the static methods build the factory or a helper
 * directly.
 */
package com.velrino.zonealarm.mobilesecurity.wifi;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WifiInfoDbHelperFactory implements Factory<WifiInfoDbHelper> {
    private final Provider<Context> contextProvider;

    public WifiInfoDbHelperFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public WifiInfoDbHelper get() {
        return newInstance(contextProvider.get());
    }

    public static WifiInfoDbHelperFactory create(Provider<Context> contextProvider) {
        return new WifiInfoDbHelperFactory(contextProvider);
    }

    /**
     * Creating the helper does not open the database; SQLiteOpenHelper does that on the first
     * get*Database call.
     */
    public static WifiInfoDbHelper newInstance(Context context) {
        return new WifiInfoDbHelper(context);
    }
}
