/*
 * Drives registration of the device by phone number through a validation SMS and exposes progress
 * as RegistrationState values on one LiveData. The same number must be selected twice before
 * requestValidationSms asks the server to send a code. That call also starts the SMS Retriever,
 * whose receiver turns a matching message into a SubmitCode state, the same state that typed codes
 * reach through submitOtp. registerOnServer then activates with a token and the number stored by
 * requestValidationSms, so it must come after that call. The operator name and code are fixed at
 * construction from the build flavor and go into every request and error state.
 */
package com.velrino.zonealarm.mobilesecurity.registration.sms_registration;

import ag.c_2;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.core.os.BundleCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import api.ErrorConverter;
import api.LicenseApi;

import com.velrino.za.licensing.model.ActivationRequest;
import com.velrino.za.licensing.model.ActivationResponse;
import com.velrino.za.licensing.model.DeviceDetails;
import com.velrino.za.licensing.model.ErrorResult;
import com.velrino.za.licensing.model.SmsOtpRequest;
import com.velrino.zonealarm.mobilesecurity.AppComponent;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.google.android.gms.common.api.Status;

import common.DeviceIdGenerator;
import common.LicenseUtils;
import common.Utils;

import df.p_2;

import f8.j_2;

import gh.x_2;

import gr.cosmote.mobilesecurity.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger;

import pf.l_2;

import qf.n_2;

public final class SMSRegistrationFlowViewModel extends AndroidViewModel {
    /**
     * Holds the number waiting for confirmation: a second selection of the same number sends the
     * SMS. resetMsisdn clears it.
     */
    private String pendingMsisdn = "";
    /**
     * Set only by requestValidationSms and read by registerOnServer; it is null until a validation
     * SMS has been requested.
     */
    private String phoneNumber;

    /**
     * These fields are filled by the component's inject call in the constructor and read through
     * the getters below.
     */
    public LicenseUtils licenseUtils;
    public LicenseApi licenseApi;
    public Utils utils;
    public DeviceIdGenerator deviceIdGenerator;
    public ErrorConverter errorConverter;
    public AppComponent appComponent;

    private final String operatorName;
    private final String operatorCode;

    private final MutableLiveData<RegistrationState> state;

    private final ValidationSmsReceiver smsReceiver;

    /**
     * Flavor flags are tested in the order 16, 32, 128, 2048, so the first match wins, and when
     * none match the default name and code are used. The state is created before the receiver
     * because the receiver posts to it.
     */
    public SMSRegistrationFlowViewModel(Application app) {
        super(app);
        this.state = new MutableLiveData<>(RegistrationState.Idle.INSTANCE);

        ((ZaApplication) app).getComponent().inject(this);
        ZaApplication.Companion companion = ZaApplication.Companion;
        if (companion.isFlavor(16)) {
            this.operatorName = "Carrier One";
            this.operatorCode = "MOLDCELL";
        } else if (companion.isFlavor(32)) {
            this.operatorName = "Carrier Two";
            this.operatorCode = "MGP";
        } else if (companion.isFlavor(128)) {
            this.operatorName = "Carrier Three";
            this.operatorCode = "SALT";
        } else if (companion.isFlavor(2048)) {
            this.operatorName = "Carrier Four";
            this.operatorCode = "EPIC";
        } else {
            this.operatorName = "Default Provider";
            this.operatorCode = "za";
        }
        this.smsReceiver = new ValidationSmsReceiver();
    }

    // Receives the SMS Retriever broadcast and forwards the 6-digit code found in the message.
    private final class ValidationSmsReceiver extends BroadcastReceiver {
        /**
         * Makes register and unregister idempotent. If unregisterReceiver throws, the flag stays
         * true and the exception is only logged.
         */
        private boolean registered;

        /**
         * Returns the first run of exactly six digits bounded by word boundaries, or null. "Code
         * 123456 expires" gives 123456, while "1234567" gives null because no boundary falls after
         * its sixth digit.
         */
        private final String extractOtp(String message) {
            String pattern = "\\b\\d{6}\\b";

            Pattern compiled = Pattern.compile(pattern);
            Matcher matcher = compiled.matcher(message);
            return matcher.find() ? matcher.group() : null;
        }

        /**
         * The SEND broadcast permission limits delivery to senders that hold it. Flag 2 is
         * ContextCompat.RECEIVER_EXPORTED, which lets the broadcast arrive from outside the app.
         */
        public final void register(Context context) {
            if (this.registered) {
                return;
            }
            ContextCompat.registerReceiver(context,
                    this,
                    new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"),
                    "com.google.android.gms.auth.api.phone.permission.SEND",
                    null,
                    2);
            this.registered = true;
        }

        public final void unregister(Context context) {
            if (!this.registered) {
                return;
            }
            try {
                context.unregisterReceiver(this);
                this.registered = false;
            } catch (Exception e) {
                Logger.warn("sms-retriever: failed to unregister; message=" + e.getMessage());
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null && intent != null) {
                if (!n_2.a("com.google.android.gms.auth.api.phone.SMS_RETRIEVED", intent.getAction())) {
                    Logger.warn("sms-retriever: unknown action");
                    return;
                }
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    Logger.warn("sms-retriever: extras is null");
                    return;
                }
                Status status = BundleCompat.getParcelable(bundle, "com.google.android.gms.auth.api.phone.EXTRA_STATUS", Status.class);
                if (status == null) {
                    Logger.warn("sms-retriever: status is null");
                    return;
                }
                // Status 0 is CommonStatusCodes.SUCCESS and 15 is TIMEOUT; any other code is
                // ignored without a log entry.
                switch (status.getStatusCode()) {
                    case 0: {
                        String message = bundle.getString("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                        if (message == null || message.length() == 0) {
                            Logger.warn("sms-retriever: failed to extract the message");
                        } else {
                            String otp = extractOtp(message);
                            if (otp != null) {
                                Logger.info("sms-retriever: success!");
                                // Posts the same SubmitCode state that submitOtp uses, so
                                // retrieved and typed codes follow one path.
                                state.l(new RegistrationState.SubmitCode(otp));
                            } else {
                                Logger.warn("sms-retriever: failed to find otp in message");
                            }
                        }

                        return;
                    }
                    case 15: {
                        Logger.warn("sms-retriever: timeout!");
                        return;
                    }
                }
                return;
            }
            Logger.warn("sms-retriever: context or intent is null");
        }
    }

    /**
     * When injection has left the field null, this getter passes the field name to n_2.t and
     * returns null. The other getters below follow the same pattern.
     */
    public final DeviceIdGenerator getDeviceIdGenerator() {
        DeviceIdGenerator generator = this.deviceIdGenerator;
        if (generator == null) {
            n_2.t("deviceIdGenerator");
            return null;
        }
        return generator;
    }

    public final ErrorConverter getErrorConverter() {
        ErrorConverter converter = this.errorConverter;
        if (converter == null) {
            n_2.t("errorConverter");
            return null;
        }
        return converter;
    }

    public final LicenseApi getLicenseApi() {
        LicenseApi api = this.licenseApi;
        if (api == null) {
            n_2.t("licenseApi");
            return null;
        }
        return api;
    }

    public final LicenseUtils getLicenseUtils() {
        LicenseUtils utilsValue = this.licenseUtils;
        if (utilsValue == null) {
            n_2.t("licenseUtils");
            return null;
        }
        return utilsValue;
    }

    public final LiveData<RegistrationState> getState() {
        return this.state;
    }

    public final Utils getUtils() {
        Utils utilsValue = this.utils;
        if (utilsValue == null) {
            n_2.t("utils");
            return null;
        }
        return utilsValue;
    }

    /**
     * Emits IdleLoading, which handleBack treats like OtpSent by returning to Idle.
     */
    public final void setIdle() {
        this.state.j(RegistrationState.IdleLoading.INSTANCE);
    }

    private static final void logStartFailure(Exception it) {
        Logger.info("startSmsRetriever: failed to start, cause=" + it.getMessage());
    }

    /**
     * Hands the retriever task's result to StartCallback, which only logs that the retriever
     * started.
     */
    private static final void forwardOtp(l_2 callback, Object result) {
        callback.v(result);
    }

    /**
     * Registers the SMS receiver and starts the SMS Retriever client.
     * The receiver guards against double registration; a failure to start is only logged.
     */
    private final void startSmsRetriever() {
        // Runs on every requestValidationSms. Registration is skipped when the receiver is already
        // registered, but k() is called on a new client each time.
        Application application = this.getApplication();
        this.smsReceiver.register(application);

        j7.b_2 client = j7.a_2.a(application);
        j_2 task = client.k();

        l_2 callback = StartCallback.INSTANCE;
        task.f(o -> forwardOtp(callback, o));
        task.d(e -> logStartFailure(e));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Uses the application context that register used, so the receiver is removed when the
        // view model is discarded.
        this.smsReceiver.unregister(this.getApplication());
    }

    /**
     * Returns false only in Idle, leaving back handling to the caller. OtpSent and IdleLoading
     * fall back to Idle. Any other state, such as Sending, consumes the press and stays unchanged.
     */
    public final boolean handleBack() {
        if (n_2.a(this.state.e(), RegistrationState.Idle.INSTANCE)) {
            return false;
        }

        if (this.state.e() instanceof RegistrationState.OtpSent || this.state.e() instanceof RegistrationState.IdleLoading) {
            emitIdle();
        }
        return true;
    }

    /**
     * With the stored number cleared, the next selection, even of the same number, asks for
     * confirmation again.
     */
    public final void resetMsisdn() {
        this.pendingMsisdn = "";
        emitIdle();
    }

    /**
     * A null selection emits Closed, then Idle. Otherwise the number from selection.a() is
     * compared with pendingMsisdn. Picking A shows SubscriptionConfirmed, picking A again sends
     * the SMS, and picking B instead asks to confirm B.
     */
    public final void onSubscriptionSelected(p_2<String, String> selection) {
        if (selection == null) {
            this.state.l(RegistrationState.Closed.INSTANCE);
            this.state.l(RegistrationState.Idle.INSTANCE);
            return;
        }

        String msisdn = selection.a();
        if (n_2.a(msisdn, this.pendingMsisdn)) {
            Logger.info("Calling sendRequestToServer (1)");
            requestValidationSms(msisdn);
        } else {
            this.pendingMsisdn = msisdn;
            this.state.l(new RegistrationState.SubscriptionConfirmed(selection));
        }
    }

    /**
     * Sends the activation request with the given token for the phone number
     * that the validation SMS was requested for, and posts the resulting state.
     */
    public final void registerOnServer(String token) {
        String phoneNumber = this.phoneNumber;
        // Guards against a call made before requestValidationSms has stored a number. Error type 0
        // is the generic failure used throughout this method.
        if (phoneNumber == null || phoneNumber.length() == 0) {
            Logger.warn("registerOnServer: no phone number");
            this.state.j(new RegistrationState.RegistrationError(0, this.operatorName, null, 4, null));
            return;
        }
        DeviceDetails deviceDetails = new DeviceDetails(this.getDeviceIdGenerator().generateDeviceId(), this.getLicenseUtils().getDeviceInfo());
        ActivationRequest body = new ActivationRequest(deviceDetails, this.operatorCode, phoneNumber);
        String userAgent = this.getUtils().generateUserAgent();

        this.getLicenseApi().activate(body, token, userAgent).a0(new gh.d_2<ActivationResponse>() {
            @Override
            public void a(gh.b_2<ActivationResponse> call, x_2<ActivationResponse> inspector) {
                Logger.info("registerOnServer: response=" + inspector.b());
                // The RateLimit header is parsed by LicenseApi.parseRateLimit and passed into
                // error states; when the header is absent the value is 0.
                String rateLimit = inspector.e().c("RateLimit");
                int errorType = 0;
                int defaultRateLimitSeconds = rateLimit != null ? LicenseApi.parseRateLimit(rateLimit) : 0;

                if (inspector.f()) {
                    ActivationResponse licenseActivationResponse = inspector.a();
                    if (licenseActivationResponse == null) {
                        Logger.warn("registerOnServer: request succeeded, but body is null");
                        state.j(new RegistrationState.RegistrationError(0, operatorName, null, 4, null));
                        return;
                    }
                    // Success is reported only when the body is present and updateLicense accepts
                    // it; either failure gives a generic error.
                    if (getLicenseUtils().updateLicense(licenseActivationResponse)) {
                        Logger.info("registerOnServer: success!");
                        state.j(RegistrationState.Success.INSTANCE);
                    } else {
                        Logger.warn("registerOnServer: request succeeded, but updateLicense() failed");
                        state.j(new RegistrationState.RegistrationError(0, operatorName, null, 4, null));
                    }
                } else {
                    // Error type is 5 when b() is 429, and 6 when b() is 404 and the converted
                    // error's key is X-Activation-Token. Any other failure, including a 404 with
                    // another key, keeps 0.
                    if (inspector.b() == 429) {
                        errorType = 5;
                    } else if (inspector.b() == 404) {
                        ErrorResult licenseErrorResult = getErrorConverter().convert(inspector);
                        if (licenseErrorResult != null && n_2.a("X-Activation-Token", licenseErrorResult.getKey())) {
                            errorType = 6;
                        }
                    }
                    state.j(new RegistrationState.RegistrationError(errorType, operatorName, Integer.valueOf(defaultRateLimitSeconds)));
                }
            }

            @Override
            public void b(gh.b_2<ActivationResponse> call, Throwable t) {
                // A failure without a response gives generic error type 0 and no rate-limit value.
                Logger.warnException("registerOnServer: request failed", t);
                state.j(new RegistrationState.RegistrationError(0, operatorName, null, 4, null));
            }
        });
    }

    /**
     * Starts the SMS retriever, emits the sending state and asks the server to send
     * a validation SMS to the given number. Posts the sent state with the retry delay,
     * or an error state.
     */
    public final void requestValidationSms(String msisdn) {
        // The receiver is registered before the server is asked to send the SMS. The number is
        // stored here for the later registerOnServer call.
        startSmsRetriever();
        this.state.l(RegistrationState.Sending.INSTANCE);
        this.phoneNumber = msisdn;

        Logger.info("requestValidationSms: oem=" + this.operatorCode + ", msisdn=" + msisdn);

        SmsOtpRequest request = new SmsOtpRequest(msisdn, this.operatorCode);
        String userAgent = this.getUtils().generateUserAgent();

        this.getLicenseApi().requestSmsOtp(request, userAgent).a0(new gh.d_2<Void>() {
            @Override
            public void a(gh.b_2<Void> call, x_2<Void> inspector) {
                String rateLimit = inspector.e().c("RateLimit");

                Logger.info("requestValidationSms: response=" + inspector.b() + ", rate-limit=" + rateLimit);

                int rateLimitSeconds = rateLimit != null ? LicenseApi.parseRateLimit(rateLimit) : 0;
                // Converts the parsed seconds to milliseconds. If RateLimit parses to 45 this
                // gives 45000; a missing header gives 0, so the 20-second floor decides.
                long rateLimitMs = rateLimitSeconds * 1000L;

                // Wait at least 20 seconds before allowing another request
                long retryAfterMillis = Math.max(rateLimitMs, ag.a_2.p(c_2.o(20, ag.d_2.SECONDS)));

                if (inspector.f()) {
                    state.j(new RegistrationState.OtpSent(retryAfterMillis));
                } else {
                    // A 429 reports too many requests and passes the parsed seconds along. Any
                    // other unsuccessful response is reported as no license.
                    RegistrationState.OtpRequestError error = inspector.b() == 429
                            ? new RegistrationState.OtpRequestError(R.string.sms_activation_otp_too_many_requests, Integer.valueOf(rateLimitSeconds))
                            : new RegistrationState.OtpRequestError(R.string.sms_activation_otp_no_license, null, 2, null);
                    state.j(error);
                }
            }

            @Override
            public void b(gh.b_2<Void> call, Throwable t) {
                Logger.error("requestValidationSms:onFailure: error=" + t.getMessage(), t);
                // A request that fails without a response reports the internet-check message.
                state.j(new RegistrationState.OtpRequestError(R.string.subscription_check_internet, null, 2, null));
            }
        });
    }

    /**
     * Entry point for a code typed by the user; it reaches the same SubmitCode state as a
     * retrieved SMS.
     */
    public final void submitOtp(String oneTimePassword) {
        this.state.l(new RegistrationState.SubmitCode(oneTimePassword));
    }

    /**
     * Used by handleBack and resetMsisdn to return the flow to its starting state.
     */
    public final void emitIdle() {
        this.state.j(RegistrationState.Idle.INSTANCE);
    }
}
