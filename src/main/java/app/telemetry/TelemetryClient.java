/*
 * Sends TelemetryData to the Play services client telemetry service through an API registered as
 * ClientTelemetry.API, whose client objects TelemetryClientFactory creates. The a method wraps the
 * data in a TelemetryRequestRunner, builds a call around it and returns the Task from submitting
 * it. The runner then does the actual write.
 */
package app.telemetry;

import com.google.android.gms.tasks.Task;

import android.content.Context;

import com.google.android.gms.common.internal.TelemetryData;

import k8.k_2;
import k8.l_2;

public final class TelemetryClient extends h8.e_2<l_2> implements k_2 {
    public static final int defaultValue = 0;
    private static final h8.a_2.g_2<TelemetryServiceClient> CLIENT_KEY = new h8.a_2.g_2<>();
    private static final h8.a_2.a_3<TelemetryServiceClient, l_2> CLIENT_FACTORY = new TelemetryClientFactory();
    private static final h8.a_2<l_2> API = new h8.a_2<>("ClientTelemetry.API", CLIENT_FACTORY, CLIENT_KEY);

    public TelemetryClient(Context context, l_2 telemetryOptions) {
        super(context, API, telemetryOptions, h8.e_2.a_2.c);
    }

    @Override
    public final Task<Void> a(TelemetryData telemetryData) {
        com.google.android.gms.common.api.internal.c_2.a_2 builder = com.google.android.gms.common.api.internal.c_2.a();
        builder.d(t8.d_2.a);
        builder.c(false);
        builder.b(new TelemetryRequestRunner(telemetryData));
        return c(builder.a());
    }
}
