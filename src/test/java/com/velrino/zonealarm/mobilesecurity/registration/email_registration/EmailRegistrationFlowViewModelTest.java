package com.velrino.zonealarm.mobilesecurity.registration.email_registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The e-mail step of registration: a missing, empty or malformed address is refused, a new valid
 * address is asked to be confirmed before the password step, and back leaves the flow only from
 * the e-mail step.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailRegistrationFlowViewModelTest {

    private EmailRegistrationFlowViewModel startFlow() {
        EmailRegistrationFlowViewModel viewModel =
                new EmailRegistrationFlowViewModel(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        return viewModel;
    }

    private static Bundle address(String email) {
        Bundle bundle = new Bundle();
        if (email != null) {
            bundle.putString("EMAIL_ADDRESS", email);
        }
        return bundle;
    }

    @Test
    public void invalidAddressesAreRefused() {
        EmailRegistrationFlowViewModel viewModel = startFlow();

        for (String email : new String[]{null, "", "user@"}) {
            viewModel.showEmailState(false);
            shadowOf(Looper.getMainLooper()).idle();
            viewModel.onNextClicked(address(email));
            assertEquals(String.valueOf(email), EmailRegistrationFlowFragmentState.InvalidEmailState.INSTANCE,
                    viewModel.getState().getValue());
        }
    }

    @Test
    public void newAddressIsConfirmedBeforeThePasswordAndBackLeavesOnlyFromTheEmailStep() {
        EmailRegistrationFlowViewModel viewModel = startFlow();
        assertFalse(viewModel.handleBackPress());

        viewModel.onNextClicked(address("user@example.com"));

        assertEquals(new EmailRegistrationFlowFragmentState.EmailConfirmationState("user@example.com"),
                viewModel.getState().getValue());
        assertTrue(viewModel.handleBackPress());
    }
}
