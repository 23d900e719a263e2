/*
 * Creates the TelemetryServiceClient for the telemetry API, casting the untyped options argument
 * to l_2, so options of any other type throw ClassCastException.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import i8.h_2;

import k8.l_2;

final class TelemetryClientFactory extends h8.a_2.a_3 {
    @Override
    public final h8.a_2.f_2 b(Context context, Looper looper, k8.c_2 clientSettings, Object obj, i8.c_2 connectionCallbacks, h_2 onConnectionFailedListener) {
        return new TelemetryServiceClient(context, looper, clientSettings, (l_2) obj, connectionCallbacks, onConnectionFailedListener);
    }
}
