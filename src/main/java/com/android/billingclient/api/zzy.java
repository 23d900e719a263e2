/*
 * Turns a ResultReceiver callback into a BillingResult and passes it to the stored listener.
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

final class zzy extends ResultReceiver {
    /**
     * Must be set before any result arrives, because onReceiveResult reads it without a null
     * check.
     */
    h_2 a_4;

    protected zzy() {
        super((Handler) null);
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        BillingResult billingResult = BillingResult.c().c(resultCode).b(g.b.a.d.c.b.a.g(resultData, "BillingClient")).a();
        this.a_4.f(billingResult);
    }
}
