package c6;

import android.annotation.SuppressLint;

import s6.LicenseUpdateListener;

/**
 * Both outcomes resume the continuation normally; a failure arrives as LicenseResult.Failure with
 * its reason, not as an exception.
 */
public final class LicenseCallback implements LicenseUpdateListener {
    final sg.d_2<LicenseResult> continuation;

    LicenseCallback(final sg.d_2<? super LicenseResult> continuation) {
        // Unchecked cast; only LicenseResult values are ever passed to it.
        this.continuation = (sg.d_2<LicenseResult>) continuation;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onFailure(int reason) {
        continuation.l(og.q_2.a(new LicenseResult.Failure(reason)));
    }

    @Override
    public void onSuccess() {
        continuation.l(og.q_2.a(LicenseResult.Success.INSTANCE));
    }
}
