/*
 * Carries one TelemetryData to the service. Given a TelemetryServiceClient and a
 * TaskCompletionSource, it writes the data through the client's service proxy, then completes the
 * task with null.
 */
package app.telemetry;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.gms.common.internal.TelemetryData;

import i8.i_2;

public final class TelemetryRequestRunner implements i_2 {
    public final TelemetryData telemetryData;

    public TelemetryRequestRunner(TelemetryData telemetryData) {
        this.telemetryData = telemetryData;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        int defaultValue = TelemetryClient.defaultValue;
        ((ClientTelemetryProxy) ((TelemetryServiceClient) obj).B()).writeTelemetry(this.telemetryData);
        ((TaskCompletionSource) obj2).c(null);
    }
}
