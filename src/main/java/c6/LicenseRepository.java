package c6;

import app.sdkconfig.AlarmScheduler;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

public final class LicenseRepository {
    private final AlarmScheduler licenseClient;

    public LicenseRepository(AlarmScheduler licenseClient) {
        this.licenseClient = licenseClient;
    }

    /**
     * Bridges the callback API to a continuation. It returns the result if already set; otherwise
     * it returns the marker from IntrinsicsKt.getCOROUTINE_SUSPENDED(), and the result arrives later through LicenseCallback.
     */
    public final Object fetchLicense(final String licenseKey, final Continuation<? super LicenseResult> completion) {
        SafeContinuation<LicenseResult> safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted(completion));

        licenseClient.requestLicense(new LicenseCallback(safeContinuation), licenseKey);

        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(completion);
        }
        return result;
    }
}
