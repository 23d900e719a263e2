package com.velrino.zonealarm.mobilesecurity.registration.sms_registration;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.os.BundleCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import api.FirstApiService;
import api.SecondApiService;

import com.velrino.za.licensing.model.ActivationRequest;
import com.velrino.za.licensing.model.ActivationResponse;
import com.velrino.za.licensing.model.DeviceDetails;
import com.velrino.za.licensing.model.ErrorResult;
import com.velrino.za.licensing.model.SmsOtpRequest;
import com.velrino.zonealarm.mobilesecurity.RegistrationManager;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SmsRegistrationState.Cancelled;
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SmsRegistrationState.Idle;
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SmsRegistrationState.PasswordState;
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SmsRegistrationState.RegistrationFailed;
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SmsRegistrationState.RegistrationSucceeded;
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SmsRegistrationState.Reset;
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SmsRegistrationState.ShowErrorMessage;
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SmsRegistrationState.ShowNumberConfirmation;
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SmsRegistrationState.SignInState;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import app.navigation.AppUtils;
import app.navigation.DeviceIdProvider;
import app.navigation.LicenseManager;

import gr.cosmote.mobilesecurity.R;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import kotlin.Pair;

import app.log.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ViewModel that implements the SMS one-time password (OTP) activation flow that
 * registers a device and activates the license.
 *
 * Overview of flow:
 * - Manual path: [submitPhoneNumber] asks for confirmation, then [requestValidationSms] asks the backend
 *   to send the OTP → user enters OTP → [submitOneTimePassword] → [registerOnServer] →
 *   [LicenseManager.updateLicense] → success.
 * - Automatic path (SMS Retriever): [startSmsRetriever] registers [smsReceiver]. When the OTP arrives, the
 *   receiver extracts the 6-digit code and emits [SmsRegistrationState.SignInState].
 *
 * Operator customization:
 * - [oem] and [operatorName] are derived from application flags; [oem] is sent with the requests.
 *
 * Error handling:
 * - Rate-limited responses (HTTP 429) carry the RateLimit wait time. Other errors move to
 *   [SmsRegistrationState.ShowErrorMessage] or [SmsRegistrationState.RegistrationFailed] depending on the phase.
 */
public final class SmsRegistrationViewModel extends AndroidViewModel {

    @Inject public RegistrationManager registrationManager;
    @Inject public FirstApiService errorConverter;
    @Inject public SecondApiService licenseApi;
    @Inject public LicenseManager licenseUtils;
    @Inject public AppUtils utils;
    @Inject public DeviceIdProvider deviceIdGenerator;

    // operator-specific
    private final @NonNull String operatorName;
    private final @NonNull String oem;

    /**
     * Starts as Idle, so getValue is never null before the first transition.
     */
    private final MutableLiveData<SmsRegistrationState> state = new MutableLiveData<>(Idle.INSTANCE);

    /**
     * Holds the number whose confirmation was last shown. Submitting the same number again counts
     * as confirming it.
     */
    private String lastNumber = "";
    /**
     * Set only by requestValidationSms. Until then, registerOnServer fails with code 0 and makes
     * no request.
     */
    private String phoneNumber;

    /**
     * Selects operator-specific constants (operator name and [oem]) based on application flags and
     * creates the [BroadcastReceiver] that extracts the OTP from messages delivered by the SMS Retriever API.
     */
    @SuppressWarnings("FieldCanBeLocal")
    public SmsRegistrationViewModel(@NonNull Application app) {

        super(app);

        ((ZaApplication) app).getZaComponent().inject(this);

        // Flags are checked in this order and the first match wins; if none match, the default
        // pair applies. oem is sent with both the OTP and the activation request.
        if (ZaApplication.Companion.checkFlag(16)) {

            this.operatorName = "Moldcell";
            this.oem = "MOLDCELL";

        } else if (ZaApplication.Companion.checkFlag(32)) {

            this.operatorName = "MegaFon";
            this.oem = "MGP";

        } else if (ZaApplication.Companion.checkFlag(128)) {

            this.operatorName = "Salt";
            this.oem = "SALT";

        } else if (ZaApplication.Companion.checkFlag(2048)) {

            this.operatorName = "Epic";
            this.oem = "EPIC";

        } else {

            this.operatorName = "ZoneAlarm";
            this.oem = "za";

        }

        // The receiver is created here but registered only when a validation SMS is requested.
        smsReceiver = new SmsRetrieverReceiver();

    }

    private final SmsRetrieverReceiver smsReceiver;

    /**
     * Receives SMS Retriever broadcasts and emits the contained OTP.
     */
    private final class SmsRetrieverReceiver extends BroadcastReceiver {

        /**
         * Tracks registration so that repeated register and unregister calls do nothing extra.
         */
        private boolean registered;

        /**
         * Registers the receiver for GMS Retriever broadcasts if not already registered.
         */
        void register(Context context) {

            if (registered) {

                return;

            }

            // Exported because the broadcast comes from another process. The permission argument
            // limits senders to apps that hold the retriever's SEND permission.
            ContextCompat.registerReceiver(context, this, new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"), "com.google.android.gms.auth.api.phone.permission.SEND", null, Context.RECEIVER_EXPORTED);

            registered = true;

        }

        /**
         * Unregisters the receiver safely, logging exceptions if already unregistered.
         */
        void unregister(Context context) {

            if (!registered) {

                return;

            }

            // If unregistering throws, registered stays true, so a later call tries again.
            try {

                context.unregisterReceiver(this);

                registered = false;

            } catch (Exception e) {

                Logger.warnMessage("sms-retriever: failed to unregister; message=" + e.getMessage());

            }

        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if (context == null || intent == null) {

                Logger.warnMessage("sms-retriever: context or intent is null");

                return;

            }

            if (!"com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {

                Logger.warnMessage("sms-retriever: unknown action");

                return;

            }

            Bundle extras = intent.getExtras();

            if (extras == null) {

                Logger.warnMessage("sms-retriever: extras is null");

                return;

            }

            Status status = BundleCompat.getParcelable(extras, "com.google.android.gms.auth.api.phone.EXTRA_STATUS", Status.class);

            if (status == null) {

                Logger.warnMessage("sms-retriever: status is null");

                return;

            }

            // Only SUCCESS and TIMEOUT are handled; any other status code is ignored without
            // logging.
            switch (status.getStatusCode()) {

                case CommonStatusCodes.SUCCESS:

                    final String message = extras.getString("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");

                    if (message == null || message.isEmpty()) {

                        Logger.warnMessage("sms-retriever: failed to extract the message");

                        break;

                    }

                    final String otp = extractOtp(message);

                    if (otp != null) {

                        Logger.infoMessage("sms-retriever: success!");

                        // The OTP replaces whatever state is current, without checking what it is.
                        state.postValue(new SignInState(otp));

                    } else {

                        Logger.warnMessage("sms-retriever: failed to find otp in message");

                    }

                    break;

                case CommonStatusCodes.TIMEOUT:

                    Logger.warnMessage("sms-retriever: timeout!");

                    break;

            }

        }

        /**
         * Extracts a 6-digit OTP from an SMS message using a regex pattern.
         */
        private String extractOtp(String message) {

            // The word boundaries require exactly six digits standing alone. "Code 123456." yields
            // 123456. "1234567" and "A123456" give no match. With two codes, the first one found
            // is returned.
            final Pattern pattern = Pattern.compile("\\b\\d{6}\\b");

            final Matcher matcher = pattern.matcher(message);

            if (matcher.find()) {

                return matcher.group();

            }

            return null;

        }

    }

    /**
     * Starts the GMS SMS Retriever to listen for an incoming OTP without user interaction. When an SMS is received,
     * [smsReceiver] extracts the OTP and emits [SmsRegistrationState.SignInState].
     */
    private void startSmsRetriever() {
        Application app = getApplication();
        // The receiver is registered before the retriever starts, so an early delivery is not
        // missed. Repeated calls do not register twice.
        smsReceiver.register(app);
        SmsRetrieverClient client = SmsRetriever.getClient(app);
        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(unused -> {
            Logger.infoMessage("startSmsRetriever: started");
        });
        // A failed start is only logged; the user can still enter the OTP by hand.
        task.addOnFailureListener(SmsRegistrationViewModel::logSmsRetrieverStartFailure);
    }

    private static void logSmsRetrieverStartFailure(Exception it) {
        Logger.infoMessage("startSmsRetriever: failed to start, cause=" + it.getMessage());
    }

    /**
     * Unregisters the [BroadcastReceiver] when the ViewModel is cleared.
     */
    @Override
    protected void onCleared() {

        super.onCleared();

        // The receiver is registered on the application context, which outlives this ViewModel, so
        // it must be unregistered here.
        smsReceiver.unregister(getApplication());

    }

    /**
     * Moves the flow back to {@link Idle} when it is in {@link PasswordState} or {@link Cancelled}.
     * If the flow is already Idle, this returns {@code false}.
     */
    public boolean resendIfAllowed() {

        //noinspection DataFlowIssue
        if (Objects.equals(state.getValue(), Idle.INSTANCE)) {

            // if state is idle, there is nothing to cancel
            return false;

        }

        // Any other non-Idle state returns true without changing the state.
        if ((state.getValue() instanceof PasswordState) || (state.getValue() instanceof Cancelled)) {

            resetState();

        }

        return true;

    }

    /**
     * Clears the remembered number and resets the visible state so the user can start over.
     */
    public void resetNumber() {

        this.lastNumber = "";

        resetState();

    }

    /**
     * Processes MSISDN entry from the UI.
     *
     * - If {@code numberInfo == null}: nothing was selected; emit {@link Reset}, then go back to {@link Idle}.
     * - If the number equals the last one: user confirmed; request the validation SMS.
     * - Else: user selected a different number; ask for confirmation (ShowNumberConfirmation).
     */
    public void submitPhoneNumber(final Pair<String, String> numberInfo) {

        // Both values are set, not posted, so observers receive Reset before Idle. Called from
        // the screen's click, on the main thread.
        if (numberInfo == null) {

            // user did not select a number, reset flow
            state.setValue(Reset.INSTANCE);
            state.setValue(Idle.INSTANCE);

            return;

        }

        final String number = numberInfo.getFirst();

        // The first submission of a number only asks for confirmation; submitting the same number
        // again sends the SMS request.
        if (Objects.equals(number, lastNumber)) {

            // user has already confirmed this number once
            Logger.infoMessage("Calling sendRequestToServer (1)");
            requestValidationSms(number);

            return;
        }

        // different number → ask for confirmation
        lastNumber = number;

        // lastNumber is updated before posting, so the next submission of this number is treated
        // as confirmed.
        state.postValue(new ShowNumberConfirmation(numberInfo));

    }

    /**
     * Completes enrollment by sending an {@link ActivationRequest} together with the one-time token.
     *
     * On success the license is updated via [LicenseManager]. On failures, 429 maps to error code 5 and
     * a 404 caused by the activation token maps to error code 6.
     */
    public void registerOnServer(@NonNull String token) {

        // Without a number from requestValidationSms, this fails with code 0 and no wait time, and
        // no request is sent.
        if (phoneNumber == null || phoneNumber.isEmpty()) {

            Logger.warnMessage("registerOnServer: no phone number");
            state.setValue(new RegistrationFailed(0, operatorName));

            return;

        }

        final DeviceDetails device = new DeviceDetails(getDeviceIdGenerator().getDeviceId(), getLicenseUtils().getDeviceLabel());
        final ActivationRequest req = new ActivationRequest(device, oem, phoneNumber);

        final String userAgentHeader = getUtils().getClientInfo();

        getLicenseApi().activate(req, token, userAgentHeader).enqueue(new Callback<>() {
            @Override
            public void onResponse(@NonNull Call<ActivationResponse> call, @NonNull Response<ActivationResponse> response) {

                Logger.infoMessage("registerOnServer: response=" + response.code());

                // The RateLimit header is read before checking for success, so a failed response
                // can carry the wait time.
                final String rateLimit = response.headers().get("RateLimit");

                // Stays 0 when the header is absent.
                int waitSeconds = 0;

                if (rateLimit != null) {

                    waitSeconds = SecondApiService.parseRateLimit(rateLimit);

                }

                if (response.isSuccessful()) {

                    final ActivationResponse body = response.body();

                    if (body == null) {

                        Logger.warnMessage("registerOnServer: request succeeded, but body is null");
                        state.setValue(new RegistrationFailed(0, operatorName));

                        return;

                    }

                    // A 2xx response still counts as a failure with code 0 if the license cannot
                    // be updated from the body.
                    if (getLicenseUtils().saveLicenseResponse(body)) {

                        Logger.infoMessage("registerOnServer: success!");
                        state.setValue(RegistrationSucceeded.INSTANCE);

                    } else {

                        Logger.warnMessage("registerOnServer: request succeeded, but updateLicense() failed");
                        state.setValue(new RegistrationFailed(0, operatorName));

                    }

                } else {

                    // 0 covers every status other than 429 and a token-related 404.
                    int errorCode = 0;

                    if (response.code() == 429) {

                        errorCode = 5;

                    } else if (response.code() == 404) {

                        final ErrorResult error = getErrorConverter().convertError(response);

                        // A 404 maps to 6 only when the error key names the activation token
                        // header; any other 404 stays 0.
                        if (error != null && "X-Activation-Token".equals(error.getKey())) {

                            errorCode = 6;

                        }

                    }

                    // Only HTTP failures carry waitSeconds. Transport failures and local errors
                    // leave it null.
                    state.setValue(new RegistrationFailed(errorCode, operatorName, waitSeconds));

                }

            }

            @Override
            public void onFailure(@NonNull Call<ActivationResponse> call, @NonNull Throwable t) {

                Logger.warn("registerOnServer: request failed", t);
                // Transport failures use code 0 with no wait time.
                state.setValue(new RegistrationFailed(0, operatorName));

            }
        });

    }

    /**
     * Starts the SMS retriever and asks the backend to send a one-time password to the given number.
     *
     * @param msisdn number to receive the OTP
     */
    public void requestValidationSms(@NonNull String msisdn) {

        // The retriever starts before the request is sent, so the SMS cannot arrive before the
        // listener is ready.
        startSmsRetriever();

        state.postValue(SmsRegistrationState.SmsRequested.INSTANCE);
        // Remembered for registerOnServer, which sends it in the ActivationRequest.
        this.phoneNumber = msisdn;
        Logger.infoMessage("requestValidationSms: oem=" + oem + ", msisdn=" + msisdn);

        final SmsOtpRequest request = new SmsOtpRequest(msisdn, oem);

        final String userAgentHeader = getUtils().getClientInfo();

        getLicenseApi().requestSmsOtp(request, userAgentHeader).enqueue(new Callback<>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {

                final String rateLimit = response.headers().get("RateLimit");

                Logger.infoMessage("requestValidationSms: response=" + response.code() + ", rate-limit=" + rateLimit);

                int waitSeconds = 0;

                if (rateLimit != null) {

                    waitSeconds = SecondApiService.parseRateLimit(rateLimit);

                }

                // Seconds are converted to milliseconds and then floored at 20 s. A RateLimit of
                // 45 gives 45000; 5 gives 20000; no header gives 20000.
                long waitMillis = waitSeconds * 1000L;

                // wait at least 20 seconds
                waitMillis = Math.max(waitMillis, TimeUnit.SECONDS.toMillis(20));

                if (response.isSuccessful()) {

                    state.setValue(new PasswordState(waitMillis));

                } else {

                    SmsRegistrationState state;

                    if (response.code() == 429) {

                        // The error state gets the raw seconds, not the 20-second floor used for
                        // PasswordState.
                        state = new ShowErrorMessage(R.string.sms_activation_otp_too_many_requests, waitSeconds);

                    } else {

                        // Any other non-2xx status shows the no-license message with no wait time.
                        state = new ShowErrorMessage(R.string.sms_activation_otp_no_license);

                    }

                    SmsRegistrationViewModel.this.state.setValue(state);

                }

            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {

                Logger.error("requestValidationSms:onFailure: error=" + t.getMessage(), t);

                // A transport failure shows the connectivity message and no wait time.
                state.setValue(new ShowErrorMessage(R.string.subscription_check_internet));

            }
        });

    }

    /**
     * Entry point for an OTP entered by the user. Transitions to [SmsRegistrationState.SignInState].
     */
    public void submitOneTimePassword(@NonNull String oneTimePassword) {

        // postValue, so this may be called from any thread. It does not check the current state.
        state.postValue(new SignInState(oneTimePassword));

    }

    /**
     * Resets UI state to {@link Idle} so the user can initiate a new request.
     */
    public void resetState() {

        // setValue, so this must be called on the main thread.
        state.setValue(SmsRegistrationState.Idle.INSTANCE);

    }

    public SecondApiService getLicenseApi() { return licenseApi; }

    public LicenseManager getLicenseUtils() { return licenseUtils; }

    public AppUtils getUtils() { return utils; }

    public FirstApiService getErrorConverter() { return errorConverter; }

    public DeviceIdProvider getDeviceIdGenerator() { return deviceIdGenerator; }

    /**
     * Observe this LiveData in your Fragment to drive which screen is shown.
     */
    public @NonNull LiveData<SmsRegistrationState> getState() { return state; }

    /**
     * Use when a back/cancel gesture is triggered during the flow; transitions to {@link Cancelled}.
     */
    public void cancelRegistration() {

        // Allowed from any state; the current value is not checked. Must be called on the main
        // thread.
        state.setValue(SmsRegistrationState.Cancelled.INSTANCE);

    }

}
