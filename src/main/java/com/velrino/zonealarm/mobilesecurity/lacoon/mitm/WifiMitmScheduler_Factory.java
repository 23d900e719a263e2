/*
 * Builds WifiMitmScheduler instances from two stored objects of type a; get calls get on both and
 * constructs a new scheduler each time, so callers wanting one shared scheduler must keep the
 * instance themselves.
 */
package com.velrino.zonealarm.mobilesecurity.lacoon.mitm;

import android.content.Context;

import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.gallarix.dagger.internal.Factory;

import l.a.a;

public final class WifiMitmScheduler_Factory implements Factory<WifiMitmScheduler> {
    
    private final a<Context> contextProvider;
    
    private final a<AppUtils2> utilsProvider;

    public WifiMitmScheduler_Factory(a<Context> contextProvider, a<AppUtils2> utilsProvider) {
        this.contextProvider = contextProvider;
        this.utilsProvider = utilsProvider;
    }
    
    @Override
    public WifiMitmScheduler get() {
        return newInstance(this.contextProvider.get(), this.utilsProvider.get());
    }

    public static WifiMitmScheduler_Factory create(a<Context> contextProvider, a<AppUtils2> utilsProvider) {
        return new WifiMitmScheduler_Factory(contextProvider, utilsProvider);
    }

    public static WifiMitmScheduler newInstance(Context context, AppUtils2 utils) {
        // Each new scheduler takes the MitmAlarmScheduler from getInstance and seeds its own
        // random generator.
        return new WifiMitmScheduler(context, utils);
    }
}
