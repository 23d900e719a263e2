package com.velrino.zonealarm.mobilesecurity.registration.sms_registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import api.SecondApiService;

import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import com.velrino.za.licensing.model.ActivationRequest;
import com.velrino.za.licensing.model.ActivationResponse;
import com.velrino.za.licensing.model.SmsOtpRequest;
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity;

import gr.cosmote.mobilesecurity.R;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import me.philio.pinentry.PinEntryView;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Timeout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.time.Duration;

/**
 * Asking the licence backend for the SMS code: a throttled answer (429) shows the too-many-requests
 * message with the backend's wait, an accepted one opens the code entry with a wait of at least
 * 20 seconds. The screen itself opens with the country's example number (the phone-number
 * library's metadata, an asset) as the hint; a number check closed with back can be asked again,
 * and the resend countdown ends with the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsRegistrationViewModelTest {

    /** The backend's answer to the SMS-code request, delivered on the main thread as Retrofit does. */
    private static final class Backend implements SecondApiService {
        private final int code;
        private final String rateLimit;

        Backend(int code, String rateLimit) {
            this.code = code;
            this.rateLimit = rateLimit;
        }

        @Override
        public Call<ActivationResponse> activate(ActivationRequest request, String token, String userAgent) {
            throw new AssertionError("no activation in this test");
        }

        @Override
        public Call<Void> requestSmsOtp(SmsOtpRequest request, String userAgent) {
            okhttp3.Response raw = new okhttp3.Response.Builder()
                    .request(new Request.Builder().url("http://localhost/v2/request-sms-otp").build())
                    .protocol(Protocol.HTTP_1_1)
                    .code(code)
                    .message("status " + code)
                    .header("RateLimit", rateLimit)
                    .build();
            Response<Void> response = code < 300 ? Response.success(null, raw)
                    : Response.error(ResponseBody.create(MediaType.get("application/json"), "{}"), raw);
            return new Call<Void>() {
                @Override public Response<Void> execute() { return response; }
                @Override public void enqueue(Callback<Void> callback) {
                    Call<Void> call = this;
                    new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(call, response));
                }
                @Override public boolean isExecuted() { return true; }
                @Override public void cancel() { }
                @Override public boolean isCanceled() { return false; }
                @Override public Call<Void> clone() { return this; }
                @Override public Request request() { return raw.request(); }
                @Override public Timeout timeout() { return Timeout.NONE; }
            };
        }
    }

    private SmsRegistrationState answerTo(Backend backend) {
        SmsRegistrationViewModel viewModel = new SmsRegistrationViewModel(RuntimeEnvironment.getApplication());
        viewModel.licenseApi = backend;
        viewModel.requestValidationSms("+306900000000");
        shadowOf(Looper.getMainLooper()).idle();
        return viewModel.getState().getValue();
    }

    @Test
    public void throttledRequestShowsTheBackendsWait() {
        assertEquals(new SmsRegistrationState.ShowErrorMessage(R.string.sms_activation_otp_too_many_requests, 45),
                answerTo(new Backend(429, "limit=5, remaining=0, reset=45")));
    }

    @Test
    public void acceptedRequestWaitsAtLeastTwentySeconds() {
        assertEquals(new SmsRegistrationState.PasswordState(20000),
                answerTo(new Backend(200, "5")));
        assertEquals(new SmsRegistrationState.PasswordState(45000),
                answerTo(new Backend(200, "45")));
    }

    @Test
    public void screenOpensWithTheCountrysExampleNumberAsTheHint() {
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        activity.navController.navigate(R.id.sms_registration_fragment);
        shadowOf(Looper.getMainLooper()).idle();

        TextInputLayout phone = activity.findViewById(R.id.phoneNumberWrapper);
        String hint = String.valueOf(phone.getHint());
        assertTrue(hint, hint.matches("Phone number, e\\.g\\. [-()0-9 ]+"));
    }

    /** The SMS screen with the selected country's example mobile number typed in. */
    private ActivityController<ActivationActivity> screenWithExampleNumber() {
        ActivityController<ActivationActivity> controller = Robolectric.buildActivity(ActivationActivity.class).setup();
        ActivationActivity activity = controller.get();
        activity.navController.navigate(R.id.sms_registration_fragment);
        shadowOf(Looper.getMainLooper()).idle();
        String country = ((CountryCodePicker) activity.findViewById(R.id.ccp)).getSelectedCountryNameCode();
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(activity);
        ((EditText) activity.findViewById(R.id.phoneNumberText)).setText(phoneUtil.format(
                phoneUtil.getExampleNumberForType(country, PhoneNumberUtil.PhoneNumberType.MOBILE),
                PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
        return controller;
    }

    @Test
    public void numberCheckClosedWithBackIsAskedAgainOnNext() {
        ActivationActivity activity = screenWithExampleNumber().get();
        activity.findViewById(R.id.signInButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog check = ShadowAlertDialog.getLatestAlertDialog();
        check.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.signInButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(check, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void resendCountdownEndsWithTheScreen() {
        ActivityController<ActivationActivity> controller = screenWithExampleNumber();
        Fragment screen = controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        SmsRegistrationViewModel viewModel = new ViewModelProvider(screen).get(SmsRegistrationViewModel.class);
        viewModel.licenseApi = new Backend(200, "5");
        controller.get().findViewById(R.id.signInButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new SmsRegistrationState.PasswordState(20000), viewModel.getState().getValue());

        // The countdown's next tick must not reach the destroyed screen.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void codeCanBeSignedInAfterTheNoInternetDialog() {
        ActivityController<ActivationActivity> controller = screenWithExampleNumber();
        ActivationActivity activity = controller.get();
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        new ViewModelProvider(screen).get(SmsRegistrationViewModel.class).licenseApi = new Backend(200, "5");
        activity.findViewById(R.id.signInButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Offline, signing in with the code shows the no-internet dialog; its OK reopens code entry.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PinEntryView code = activity.findViewById(R.id.passwordPinEntryView);
        code.setText("123456");
        activity.findViewById(R.id.signInButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog noInternet = ShadowAlertDialog.getLatestAlertDialog();
        noInternet.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Signing in again submits the code, which (still offline) brings the dialog once more.
        code.setText("123456");
        activity.findViewById(R.id.signInButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(noInternet, ShadowAlertDialog.getLatestAlertDialog());
    }
}
