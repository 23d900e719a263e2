package com.velrino.zonealarm.mobilesecurity.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.navigation.NavBackStackEntry;

import gr.cosmote.mobilesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Activation picks the registration graph's start screen from its intent: an in-app purchase
 * (with or without a restore) and the activation-code request open the subscription screen, a
 * deep-link code opens deep-link activation, and a plain start opens the flavour's registration
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationActivityTest {

    private NavBackStackEntry start(Intent intent) {
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.navController.getCurrentBackStackEntry();
    }

    private Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), ActivationActivity.class);
    }

    @Test
    public void inAppPurchaseWinsAndCarriesTheRestoreFlag() {
        NavBackStackEntry entry = start(intent()
                .putExtra("in_app_purchase", true)
                .putExtra("restore_purchases", true)
                .putExtra("ACTIVATION_CODE", "ABCD-1234"));

        assertEquals(R.id.subscription_fragment, entry.getDestination().getId());
        Bundle args = entry.getArguments();
        assertTrue(args.getBoolean("restore_purchases"));
    }

    @Test
    public void activationCodeRequestBeatsTheDeepLinkCode() {
        NavBackStackEntry entry = start(intent()
                .putExtra("enter_activation_code", true)
                .putExtra("ACTIVATION_CODE", "ABCD-1234"));

        assertEquals(R.id.subscription_fragment, entry.getDestination().getId());
        assertTrue(entry.getArguments().getBoolean("enter_activation_code"));
    }

    @Test
    public void deepLinkCodeOpensDeepLinkActivationAndPlainStartTheFlavourScreen() {
        assertEquals(R.id.deep_link_activation_fragment,
                start(intent().putExtra("ACTIVATION_CODE", "ABCD-1234")).getDestination().getId());
        assertEquals(R.id.partner_registration_fragment, start(intent()).getDestination().getId());
    }
}
