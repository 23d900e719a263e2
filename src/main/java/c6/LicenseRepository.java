package c6;

import app.sdkconfig.LicenseRestClientUsage;

public final class LicenseRepository {
    private final LicenseRestClientUsage licenseClient;

    public LicenseRepository(LicenseRestClientUsage licenseClient) {
        this.licenseClient = licenseClient;
    }

    /**
     * Bridges the callback API to a continuation. It returns the result if already set; otherwise
     * it returns the marker from tg.b_2.d(), and the result arrives later through LicenseCallback.
     */
    public final Object fetchLicense(final String licenseKey, final sg.d_2<? super LicenseResult> completion) {
        sg.i_2 safeContinuation = new sg.i_2<>(tg.b_2.c(completion));

        licenseClient.requestLicense(new LicenseCallback(safeContinuation), licenseKey);

        Object result = safeContinuation.a();
        if (result == tg.b_2.d()) {
            ug.h_2.c(completion);
        }
        return result;
    }
}
