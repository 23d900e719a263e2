package com.velrino.zonealarm.mobilesecurity.registration.partner_registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.sdkconfig.AlarmScheduler;
import app.sdkconfig.AlarmSchedulerTest;
import c6.LicenseRepository;
import com.sun.net.httpserver.HttpServer;
import com.velrino.zonealarm.mobilesecurity.RegistrationManager;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity;
import gr.cosmote.mobilesecurity.R;
import partnerregistration.ViewModelFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Partner registration starts from the SIM and the network: no SIM gives NotActivated, a SIM of
 * another operator UnauthorizedVendor, the partner's SIM Supported on mobile data and Unsupported
 * on Wi-Fi; a completed registration clears the first-time flag and ends in Completed, a refused one
 * shows the refusal's message. Sent to the data settings, the screen registers only once the user
 * is back on mobile data.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerRegistrationViewModelTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void device(int simState, String operator, int networkType) {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(simState);
        shadowOf(telephony).setSimOperator(operator);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, networkType, 0, true, NetworkInfo.State.CONNECTED));
    }

    private PartnerRegistrationState initialState(int simState, String operator, int networkType) {
        device(simState, operator, networkType);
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
    public void noSimInsertedIsNotActivated() {
        String partner = app.getString(R.string.cleanpipe_network_number);

        assertEquals(PartnerRegistrationState.NotActivated.INSTANCE,
                initialState(TelephonyManager.SIM_STATE_ABSENT, partner, ConnectivityManager.TYPE_MOBILE));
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

    @Test
    public void carrierSimRegistrationShowsTheBackendsRefusal() throws Exception {
        // The partner's SIM on Wi-Fi: the screen a fresh install starts at asks for mobile data.
        String partner = app.getString(R.string.cleanpipe_network_number);
        device(TelephonyManager.SIM_STATE_READY, partner, ConnectivityManager.TYPE_WIFI);
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        PartnerRegistrationViewModel viewModel = new ViewModelProvider(screen, new ViewModelFactory(app))
                .get(PartnerRegistrationViewModel.class);
        HttpServer server = refusingBackend(viewModel);

        // On mobile data the button registers.
        device(TelephonyManager.SIM_STATE_READY, partner, ConnectivityManager.TYPE_MOBILE);
        screen.requireView().findViewById(R.id.autoRegistrationBtn).performClick();
        AlarmSchedulerTest.untilAnswered(() -> viewModel.getState().getValue() instanceof PartnerRegistrationState.TryAgainScreenError);
        server.stop(0);

        assertEquals(new PartnerRegistrationState.TryAgainScreenError(102), viewModel.getState().getValue());
        TextView subtitle = screen.requireView().findViewById(R.id.autoRegistrationSubtitle);
        assertEquals(app.getString(R.string.error_vendor_service_not_active) + " "
                + app.getString(R.string.carrier_app_instructions), subtitle.getText().toString());
    }

    @Test
    public void fromDataSettingsRegistrationWaitsForTheReturnOnMobileData() throws Exception {
        // The partner's SIM and no network at all: the button opens the data settings.
        String partner = app.getString(R.string.cleanpipe_network_number);
        device(TelephonyManager.SIM_STATE_READY, partner, ConnectivityManager.TYPE_MOBILE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<ActivationActivity> controller = Robolectric.buildActivity(ActivationActivity.class).setup();
        Fragment screen = controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        PartnerRegistrationViewModel viewModel = new ViewModelProvider(screen, new ViewModelFactory(app))
                .get(PartnerRegistrationViewModel.class);
        HttpServer server = refusingBackend(viewModel);

        screen.requireView().findViewById(R.id.autoRegistrationBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS,
                shadowOf(controller.get()).getNextStartedActivity().getAction());
        assertEquals(PartnerRegistrationState.Unsupported.INSTANCE, viewModel.getState().getValue());

        // Back from the settings with mobile data on, the registration runs.
        device(TelephonyManager.SIM_STATE_READY, partner, ConnectivityManager.TYPE_MOBILE);
        controller.pause().resume();
        AlarmSchedulerTest.untilAnswered(() -> viewModel.getState().getValue() instanceof PartnerRegistrationState.TryAgainScreenError);
        server.stop(0);

        assertEquals(new PartnerRegistrationState.TryAgainScreenError(102), viewModel.getState().getValue());
    }

    /** The licence backend, on this machine, refuses the user's token request. */
    private HttpServer refusingBackend(PartnerRegistrationViewModel viewModel) throws Exception {
        HttpServer server = AlarmSchedulerTest.answering(403, "{\"error_code\":\"102\"}");
        ZaApplication za = (ZaApplication) app;
        AlarmScheduler client = AlarmSchedulerTest.localClient(server, za.getSp(), za.getLicenseUtils());
        viewModel.registrationManager = new RegistrationManager(za.getLicenseUtils(), client, za.getOneSignalApi(),
                new LicenseRepository(client));
        return server;
    }
}
