/*
 * Builds RootDetector instances from five held objects, one per constructor argument. get() calls
 * get() on each held object in constructor order (context, preferences, SDK service, notification
 * helper, event database) and passes the results to newInstance. No detector is cached here, so
 * every call yields a new RootDetector. create is a static equivalent of the constructor, and
 * newInstance lets a caller that already holds the five values build a detector directly.
 */
package com.velrino.zonealarm.mobilesecurity.detection.root;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.sdk.SdkService;
import com.velrino.zonealarm.mobilesecurity.wifi.EventDatabase;
import com.gallarix.dagger.internal.Factory;

import l.a.a;

public final class RootDetectorFactory implements Factory<RootDetector> {
    private final a<Context> contextProvider;
    private final a<SharedPreferences> prefsProvider;
    private final a<SdkService> sdkServiceProvider;
    private final a<NotificationHelper> notificationProvider;
    private final a<EventDatabase> securityStateProvider;

    public RootDetectorFactory(a<Context> contextProvider,
                               a<SharedPreferences> prefsProvider,
                               a<SdkService> sdkServiceProvider,
                               a<NotificationHelper> notificationProvider,
                               a<EventDatabase> securityStateProvider) {
        this.contextProvider = contextProvider;
        this.prefsProvider = prefsProvider;
        this.sdkServiceProvider = sdkServiceProvider;
        this.notificationProvider = notificationProvider;
        this.securityStateProvider = securityStateProvider;
    }

    public static RootDetectorFactory create(a<Context> contextProvider,
                                             a<SharedPreferences> prefsProvider,
                                             a<SdkService> sdkServiceProvider,
                                             a<NotificationHelper> notificationProvider,
                                             a<EventDatabase> securityStateProvider) {
        return new RootDetectorFactory(contextProvider, prefsProvider, sdkServiceProvider, notificationProvider, securityStateProvider);
    }

    /**
     * Bypasses the held objects entirely and passes the arguments straight to the RootDetector
     * constructor in the same order.
     */
    public static RootDetector newInstance(Context context,
                                           SharedPreferences sharedPreferences,
                                           SdkService sdkService,
                                           NotificationHelper notificationManager,
                                           EventDatabase securityState) {
        return new RootDetector(context, sharedPreferences, sdkService, notificationManager, securityState);
    }

    @Override
    public RootDetector get() {
        // Each call asks every held object for a value again, so whether detectors share
        // dependencies depends only on what those objects return.
        return newInstance(contextProvider.get(), prefsProvider.get(), sdkServiceProvider.get(), notificationProvider.get(), securityStateProvider.get());
    }
}
