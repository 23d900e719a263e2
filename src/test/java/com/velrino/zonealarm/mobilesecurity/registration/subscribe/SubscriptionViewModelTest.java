package com.velrino.zonealarm.mobilesecurity.registration.subscribe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import gr.cosmote.mobilesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Purchases go through Play Billing. With no Play Store on the device the billing client reports
 * billing unavailable: a purchase ends in the "check the Play Store" error and a restore finds
 * nothing, so nothing is unlocked.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionViewModelTest {

    @Test
    public void withoutPlayStoreNothingIsBoughtOrRestored() {
        SubscriptionViewModel viewModel = new SubscriptionViewModel(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        viewModel.launchPurchaseFlow("mobilesecurity_renew_1m_1907", activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new SubscriptionViewState.PerformPurchaseError(R.string.subscription_play_store_check),
                viewModel.getViewState().getValue());

        viewModel.restorePurchases();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SubscriptionViewState.RestorePurchaseError.class,
                viewModel.getViewState().getValue().getClass());
    }
}
