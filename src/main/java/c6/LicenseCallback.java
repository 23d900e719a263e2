/*
 * Adapts the license listener to a coroutine continuation: success resumes it with the shared
 * Success value, and an error resumes it with a Failure holding the error's reason code.
 */
package c6;

import android.annotation.SuppressLint;

import kotlin.coroutines.Continuation;

import listeners.LicenseUpdateListener;

public final class LicenseCallback implements LicenseUpdateListener {
    final Continuation<LicenseResult> continuation;

    LicenseCallback(final Continuation<? super LicenseResult> continuation) {
        this.continuation = (Continuation<LicenseResult>) continuation;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onError(int reason) {
        continuation.resumeWith(new LicenseResult.Failure(reason));
    }

    @Override
    public void onSuccess() {
        continuation.resumeWith(LicenseResult.Success.INSTANCE);
    }
}
