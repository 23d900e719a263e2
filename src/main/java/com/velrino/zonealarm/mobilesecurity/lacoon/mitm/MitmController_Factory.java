/*
 * Builds MitmController instances from five stored objects of type a. get calls get on each of
 * them and hands the results to newInstance, so every call constructs a new controller; create and
 * newInstance are static shortcuts for building the factory and the controller directly.
 */
package com.velrino.zonealarm.mobilesecurity.lacoon.mitm;

import android.app.AlarmManager;
import android.content.Context;

import com.velrino.zonealarm.mobilesecurity.captive.CaptiveChecker;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.gallarix.dagger.internal.Factory;

import l.a.a;

public final class MitmController_Factory implements Factory<MitmController> {
    
    private final a<Context> contextProvider;
    
    private final a<WifiMitmScheduler> wifiMitmManagerProvider;
    
    private final a<AlarmManager> alarmManagerProvider;
    
    private final a<AppUtils2> utilsProvider;
    
    private final a<CaptiveChecker> networkUtilsProvider;

    public MitmController_Factory(a<Context> contextProvider, a<WifiMitmScheduler> wifiMitmManagerProvider, a<AlarmManager> alarmManagerProvider, a<AppUtils2> utilsProvider, a<CaptiveChecker> networkUtilsProvider) {
        this.contextProvider = contextProvider;
        this.wifiMitmManagerProvider = wifiMitmManagerProvider;
        this.alarmManagerProvider = alarmManagerProvider;
        this.utilsProvider = utilsProvider;
        this.networkUtilsProvider = networkUtilsProvider;
    }
    
    @Override
    public MitmController get() {
        // The argument order must match MitmController's constructor: context, scheduler, alarm
        // manager, utils, captive checker.
        return newInstance(this.contextProvider.get(), this.wifiMitmManagerProvider.get(), this.alarmManagerProvider.get(), this.utilsProvider.get(), this.networkUtilsProvider.get());
    }

    public static MitmController_Factory create(a<Context> contextProvider, a<WifiMitmScheduler> wifiMitmManagerProvider, a<AlarmManager> alarmManagerProvider, a<AppUtils2> utilsProvider, a<CaptiveChecker> networkUtilsProvider) {
        return new MitmController_Factory(contextProvider, wifiMitmManagerProvider, alarmManagerProvider, utilsProvider, networkUtilsProvider);
    }

    public static MitmController newInstance(Context context, WifiMitmScheduler wifiMitmScheduler, AlarmManager alarmManager, AppUtils2 utils, CaptiveChecker networkUtils) {
        // Builds a controller directly from ready dependencies, bypassing the stored objects.
        return new MitmController(context, wifiMitmScheduler, alarmManager, utils, networkUtils);
    }
}
