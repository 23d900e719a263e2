package com.velrino.zonealarm.mobilesecurity.registration.partner_registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Partner registration starts from the SIM and the network: no SIM gives NotActivated, a SIM of
 * another operator UnauthorizedVendor, the partner's SIM Supported on mobile data and Unsupported
 * on Wi-Fi; a completed registration clears the first-time flag and ends in Completed.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerRegistrationViewModelTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private PartnerRegistrationState initialState(int simState, String operator, int networkType) {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(simState);
        shadowOf(telephony).setSimOperator(operator);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, networkType, 0, true, NetworkInfo.State.CONNECTED));
        PartnerRegistrationViewModel viewModel = new PartnerRegistrationViewModel(app);
        shadowOf(Looper.getMainLooper()).idle();
        return viewModel.getState().getValue();
    }

    @Test
    public void simAndNetworkPickTheFirstState() {
        String partner = app.getString(gr.cosmote.mobilesecurity.R.string.cleanpipe_network_number);

        assertEquals(PartnerRegistrationState.NotActivated.INSTANCE,
                initialState(TelephonyManager.SIM_STATE_UNKNOWN, partner, ConnectivityManager.TYPE_MOBILE));
        assertEquals(PartnerRegistrationState.UnauthorizedVendor.INSTANCE,
                initialState(TelephonyManager.SIM_STATE_READY, "99999", ConnectivityManager.TYPE_MOBILE));
        assertEquals(PartnerRegistrationState.Supported.INSTANCE,
                initialState(TelephonyManager.SIM_STATE_READY, partner, ConnectivityManager.TYPE_MOBILE));
        assertEquals(PartnerRegistrationState.Unsupported.INSTANCE,
                initialState(TelephonyManager.SIM_STATE_READY, partner, ConnectivityManager.TYPE_WIFI));
    }

    @Test
    public void completionClearsTheFirstTimeFlag() {
        PartnerRegistrationViewModel viewModel = new PartnerRegistrationViewModel(app);
        // The first state is posted; it lands before the completion.
        shadowOf(Looper.getMainLooper()).idle();

        viewModel.completeFirstTimeActivation();

        assertEquals(PartnerRegistrationState.Completed.INSTANCE, viewModel.getState().getValue());
        assertFalse(viewModel.getPreferences().getBoolean(
                "com.velrino.zonealarm.mobilesecurity.fragments.firstTimeActivation", true));
    }
}
