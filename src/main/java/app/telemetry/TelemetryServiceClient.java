/*
 * Tells the base client how to reach the telemetry service: the interface descriptor, the start
 * action, the declared features and an options bundle sent with the request. It also sets how the
 * returned binder is wrapped.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import i8.h_2;

import k8.l_2;

public final class TelemetryServiceClient extends com.google.android.gms.common.internal.c_2 {
    /**
     * Holds the telemetry options, not the k8.c_2 settings that the constructor's clientSettings
     * argument passes to the superclass.
     */
    private final l_2 clientSettings;

    public TelemetryServiceClient(Context context, Looper looper, k8.c_2 clientSettings, l_2 telemetryOptions, i8.c_2 connectionCallbacks, h_2 onConnectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, onConnectionFailedListener);
        this.clientSettings = telemetryOptions;
    }

    @Override
    public final int k() {
        return 203400000;
    }

    @Override
    public final Feature[] t() {
        return t8.d_2.b;
    }

    @Override
    protected final String C() {
        // The same descriptor string is queried in q, so the two literals need to change together.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String D() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final IInterface q(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        // A local interface that is already a ClientTelemetryProxy is reused; anything else gets a
        // new proxy wrapping the binder.
        return queryLocalInterface instanceof ClientTelemetryProxy ? (ClientTelemetryProxy) queryLocalInterface : new ClientTelemetryProxy(iBinder);
    }

    @Override
    protected final boolean G() {
        return true;
    }

    @Override
    protected final Bundle y() {
        return this.clientSettings.b();
    }
}
