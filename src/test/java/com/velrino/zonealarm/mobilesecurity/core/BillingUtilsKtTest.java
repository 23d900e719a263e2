package com.velrino.zonealarm.mobilesecurity.core;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingResult;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;

/** How a Play billing response reaches the subscribe screen: success runs on, each failure maps to its message. */
public class BillingUtilsKtTest {

    private static List<Integer> handle(int responseCode) {
        List<Integer> calls = new ArrayList<>();
        BillingResult result = BillingResult.newBuilder().setResponseCode(responseCode).build();
        BillingUtilsKt.handleBillingResult(result,
                message -> { calls.add(message); return Unit.INSTANCE; },
                () -> { calls.add(-1); return Unit.INSTANCE; });
        return calls;
    }

    @Test
    public void responseCodesMapToSuccessOrMessage() {
        assertEquals(List.of(-1), handle(0));
        // the user cancelled: no message to show
        assertEquals(List.of(0), handle(1));
        assertEquals(List.of(R.string.subscription_check_internet), handle(2));
        assertEquals(List.of(R.string.subscription_play_store_check), handle(3));
        assertEquals(List.of(R.string.subscription_previously_purchased), handle(7));
        assertEquals(List.of(R.string.subscription_general_error), handle(6));
    }
}
