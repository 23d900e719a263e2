/*
 * Runs a sticky Android service whose only job is to move itself into the foreground, using a
 * notification and id supplied by an injected ForegroundServiceStarter. The starter is filled in
 * by the shared component's inject call in onCreate, so that call must come before any
 * getForegroundHandler call. A manufacturer check made once at class load decides whether
 * promotion happens in onCreate or on every onStartCommand. Below API O nothing is promoted, and a
 * failed start is reported back to the starter instead of being thrown.
 */
package com.velrino.shared.lifecycle.foreground;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

import app.foreground.SharedComponentHolder;

import app.log.Logger;

import app.foreground2.ForegroundServiceStarter;

public final class ForegroundService extends Service {
    public static final Companion Companion = new Companion(null);
    /**
     * Set once in the static block and never changed; it decides whether promotion runs once in
     * onCreate or on every start command.
     */
    private static final boolean isSamsungDevice;
    public ForegroundServiceStarter foregroundHandler;

    static {
        String manufacturer = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(manufacturer, "MANUFACTURER");
        // Locale.ROOT keeps the match independent of the device language, for example the Turkish
        // dotless i rule.
        String lowercase = manufacturer.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowercase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        isSamsungDevice = Intrinsics.areEqual(lowercase, "samsung");
    }

    private final void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                ForegroundServiceStarter foregroundHandler = getForegroundHandler();
                // From Q the three-argument overload is used, which also passes a foreground
                // service type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(foregroundHandler.getServiceId(), foregroundHandler.createNotification(), 1);
                } else {
                    startForeground(foregroundHandler.getServiceId(), foregroundHandler.createNotification());
                }
                foregroundHandler.setForeground(false);
            } catch (Exception e) {
                // Any failure while building the notification or promoting the service is handed
                // to the starter, so onCreate and onStartCommand never see it.
                getForegroundHandler().onStartFailed(false, e);
            }
        }
    }

    public final ForegroundServiceStarter getForegroundHandler() {
        ForegroundServiceStarter foregroundServiceStarter = this.foregroundHandler;
        if (foregroundServiceStarter != null) {
            return foregroundServiceStarter;
        }
        // This call always throws, so the null return is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("foregroundHandler");
        return null;
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Binding is not supported; the service only runs when started.
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        SharedComponentHolder.INSTANCE.getSharedComponent().inject(this);
        Logger.infoMessageWithTag("FRGS", "foreground service created");
        if (!isSamsungDevice) {
            startForegroundNotification();
        }
    }

    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
        Logger.infoMessageWithTag("FRGS", "foreground service destroyed");
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With isSamsungDevice set, promotion is repeated on each start request instead of once at
        // creation.
        if (isSamsungDevice) {
            startForegroundNotification();
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
