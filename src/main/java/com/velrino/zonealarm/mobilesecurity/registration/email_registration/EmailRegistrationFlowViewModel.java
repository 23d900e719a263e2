/*
 * Drives the email registration screen as a state machine. It holds the current
 * EmailRegistrationFlowFragmentState in a MutableLiveData that the fragment observes, and moves it
 * in response to UI events such as onEmailEntered, onNextClicked and handleBackPress. Dependencies
 * are filled in by the application's injection component during construction. The partner id
 * chosen there from application flags is sent with the email and password to registerWithEmail,
 * whose listener turns the outcome into RegistrationSuccessfulState or a RegistrationFailedState
 * with a localized message.
 */
package com.velrino.zonealarm.mobilesecurity.registration.email_registration;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity;

import app.sdkconfig.AlarmScheduler;

import app.navigation.AppUtils;
import app.navigation.DialogUtils;

import state.StateListener;

import gr.cosmote.mobilesecurity.R;

import java.util.Objects;

import kotlin.Pair;

import registration.RegistrationHost;

import listeners.LicenseUpdateListener;

import net.ixrino.NetworkMonitor;

import app.log.Logger;

public final class EmailRegistrationFlowViewModel extends AndroidViewModel {

    private static final String TAG = EmailRegistrationFlowViewModel.class.getSimpleName();

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {}
    }

    /**
     * UI-event methods use setValue for an immediate change; postValue is used where the change
     * may come from another thread or must land after an earlier setValue.
     */
    private final MutableLiveData<EmailRegistrationFlowFragmentState> state;
    /**
     * Only onEmailEntered sets this, and showEmailState clears it to empty; submitEmail compares
     * against it and registerAccount sends it.
     */
    private String email;
    private String password;
    private String partnerName;
    private String partnerId;

    /**
     * These are public so the injection component can assign them inside the constructor; the
     * getters below return them directly.
     */
    public StateListener tracker;
    public RegistrationHost flavorApi;
    public AppUtils utils;
    public NetworkMonitor networkUtils;
    public AlarmScheduler licenseRestClientUsage;

    public EmailRegistrationFlowViewModel(Application app) {
        super(app);

        this.state = new MutableLiveData<>();
        this.email = "";
        this.password = "";

        ((ZaApplication) app).getZaComponent().inject(this);

        // The state is posted rather than set, so getState().getValue() stays null until the main
        // thread dispatches it. If they run before then, handleBackPress returns true and
        // onNextClicked restarts the flow.
        showEmailState(true);

        // Picks the partner name for the zero-code error message and the partner id sent on
        // registration. Flag 8 is checked first, so it wins when both flags are set; the flag 64
        // branch leaves the name empty, which selects the no-partner message in registerAccount.
        if(ZaApplication.companion.checkFlag(8)){
            partnerName = "Globex";
            partnerId = "terra";
        } else if(ZaApplication.companion.checkFlag(64)){
            partnerName = "";
            partnerId = "ICL";
        } else {
            partnerName = "Contoso";
            partnerId = "za";
        }

    }

    public final MutableLiveData<EmailRegistrationFlowFragmentState> getState() {
        return state;
    }

    public final String getEmail() {
        return email;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final RegistrationHost getFlavorApi() {
        return flavorApi;
    }

    public final AlarmScheduler getLicenseRestClientUsage() {
        return licenseRestClientUsage;
    }

    public final NetworkMonitor getNetworkUtils() {
        return networkUtils;
    }

    public final StateListener getTracker() {
        return tracker;
    }

    public final AppUtils getUtils() {
        return utils;
    }

    /**
     * Start the activation process
     */
    public final void launchActivation(ActivationActivity parent) {
        // The success callback hands control to the activity; the other two callbacks both restart
        // the flow at EmailState without animations.
        getFlavorApi().showRegistrationDialog(parent, getTracker(),
            () -> parent.onRegistrationSuccess(),
            () -> showEmailState(false),
            () -> showEmailState(false));
    }

    /**
     * Move the flow to the registration start
     */
    private final void startRegistration() {
        Logger.infoMessage("Moving to SigninState");
        // setValue delivers SigninState at once, while the postValue below is dispatched later on
        // the main thread, so observers see SigninState before the connectivity result replaces
        // it.
        state.setValue(EmailRegistrationFlowFragmentState.SigninState.INSTANCE);
        if (getNetworkUtils().isConnected()) {
            Logger.infoMessage("Moving to StatrtingRegistrationNotCaptiveState");
            state.postValue(EmailRegistrationFlowFragmentState.StartingRegistrationNotCaptiveState.INSTANCE);
        } else {
            Logger.infoMessage("Moving to NoNetworkState");
            state.postValue(EmailRegistrationFlowFragmentState.NoNetworkState.INSTANCE);
        }
    }

    /**
     * Move the flow to the password step if the submitted email matches the entered one,
     * otherwise ask for its confirmation
     */
    private final void submitEmail(String submittedEmail) {
        // Compares with the stored address, which this method never updates. After showEmailState
        // clears it, a valid non-empty submission leads to EmailConfirmationState carrying that
        // address; it reaches PasswordState only if onEmailEntered stored the same address first.
        if (Objects.equals(submittedEmail, email)) {
            Logger.infoMessage("Moving to PasswordState");
            state.setValue(EmailRegistrationFlowFragmentState.PasswordState.INSTANCE);
        } else {
            Logger.infoMessage("Moving to EmailConfirmationState");
            state.setValue(new EmailRegistrationFlowFragmentState.EmailConfirmationState(submittedEmail));
        }
    }

    /**
     * Perform the registration using [submittedPassword]
     */
    public final void registerAccount(String submittedPassword) {
        // Sends the stored email and the partner id chosen in the constructor. The listener
        // callbacks use postValue, which may be called from any thread.
        getLicenseRestClientUsage().registerWithEmail(partnerId, this.email, submittedPassword, new LicenseUpdateListener() {
            @Override
            public void onSuccess() {
                Logger.infoMessage("onSuccess");
                Logger.infoMessage("Moving to RegistrationSuccessfulState");
                state
                        .postValue(EmailRegistrationFlowFragmentState.RegistrationSuccessfulState.INSTANCE);
            }

            @Override
            public void onError(int response) {
                Logger.infoMessage("onFail - " + response);
                // There are three outcomes: codes 101 and 107 get the wrong-email-or-password
                // message formatted with the code, any other non-zero code gets the
                // activation-code error, and 0 gets the error-activating message formatted with
                // 111.
                if (response != 0) {
                    if (response == 101 || response == 107) {
                        String errorMessage =
                                String.format(
                                        getStringResource(
                                                R.string.wrong_email_password),
                                        response);
                        Logger.infoMessage("Moving to RegistrationFailedUserNotRegisteredOrRegistrationCodeExistsState");
                        state
                                .postValue(
                                        new EmailRegistrationFlowFragmentState.RegistrationFailedState(
                                                errorMessage));
                    } else {
                        Logger.infoMessage("Moving to RegistrationFailedGeneralErrorState");
                        state
                                .postValue(
                                        new EmailRegistrationFlowFragmentState.RegistrationFailedState(
                                                getStringResource(
                                                        R.string.activation_code_error)));
                    }
                } else {
                    String errorMessage;
                    // An empty partner name, as set when flag 64 is on, selects the message
                    // variant that has no name.
                    if (!TextUtils.isEmpty(partnerName)) {
                        errorMessage = String.format(getStringResource(R.string.error_activating), partnerName,111);
                    } else {
                        errorMessage = String.format(getStringResource(R.string.error_activating_no_partner_name), 111);
                    }
                    Logger.infoMessage("Moving to RegistrationFailedGeneralErrorState");

                    state
                            .postValue(
                                    new EmailRegistrationFlowFragmentState.RegistrationFailedState(
                                            errorMessage));

                }
            }
        });
    }

    /**
     * Move the flow to the email state, affects UI animations too
     */
    public final void showEmailState(boolean showAnimations) {
        Logger.infoMessage("Moving to EmailState");
        // Because the address is cleared here, a later submitEmail compares against an empty
        // string until onEmailEntered runs again.
        email = "";
        state.postValue(new EmailRegistrationFlowFragmentState.EmailState(showAnimations));
    }

    /**
     * Move the flow to the password step
     */
    public final void showPasswordState() {
        Logger.infoMessage("Moving to PasswordState");
        state.setValue(EmailRegistrationFlowFragmentState.PasswordState.INSTANCE);
    }

    /**
     * Get the keyboard Y animation offsets in pixels
     */
    public final Pair<Float, Float> getAnimationOffsets() {
        // The dp value is read as a float and truncated to an int before conversion, so 12.7dp is
        // treated as 12dp.
        float keyboardY = AppUtils.dpToPx((int) DialogUtils.getFloatResource(getApplication(), R.dimen.email_registration_flow_keyboard_y_animation_in_dp));
        // The second offset is two thirds of the first; for example, 300 px gives the pair (300,
        // 200).
        return new Pair<>(keyboardY, keyboardY / 1.5f);
    }

    /**
     * Handle back button press, returns true if we're consuming the backpress, false otherwise
     */
    public final boolean handleBackPress() {
        // Only EmailState lets the back press through. Every other state consumes it, including a
        // null value before the first posted state arrives, and only PasswordState also moves back
        // to EmailState.
        if (state.getValue() instanceof EmailRegistrationFlowFragmentState.EmailState) {
            return false;
        } else {
            if (state.getValue() instanceof EmailRegistrationFlowFragmentState.PasswordState) {
                showEmailState(true);
            }
            return true;
        }
    }

    /**
     * Transition from Email to Password steps, or the "No password required" step if application flag 64 is set
     */
    public final void onEmailEntered(String email) {
        this.email = email;
        // This is the same flag that left the partner name empty in the constructor; here it
        // replaces the password step with ContinueWithoutPasswordState.
        if(ZaApplication.companion.checkFlag(64)){
            EmailRegistrationFlowFragmentState newState =
                EmailRegistrationFlowFragmentState.ContinueWithoutPasswordState.INSTANCE;
            state.setValue(newState);
        } else {
            showPasswordState();
        }
    }

    /**
     * Process the next button click, transitioning the flow depending on the current state
     */
    public final void onNextClicked(Bundle extraData) {
        Logger.infoMessage(TAG + " In onNextClicked with " + String.valueOf(state.getValue()));
        EmailRegistrationFlowFragmentState newState;
        EmailRegistrationFlowFragmentState existingState = state.getValue();
        // The email and confirmation steps read the address from the EMAIL_ADDRESS key. A null,
        // empty or invalid address goes to InvalidEmailState; otherwise submitEmail decides
        // between confirmation and password.
        if (existingState instanceof EmailRegistrationFlowFragmentState.EmailState ||
                existingState instanceof EmailRegistrationFlowFragmentState.EmailConfirmationState) {
            String submittedEmail = extraData.getString("EMAIL_ADDRESS");
            if (submittedEmail == null || submittedEmail.length() == 0 || !getUtils().isValidEmail(submittedEmail)) {
                Logger.infoMessage("Moving to InvalidEmailState");
                newState = EmailRegistrationFlowFragmentState.InvalidEmailState.INSTANCE;
                state.setValue(newState);
            } else {
                submitEmail(submittedEmail);
            }
        } else {
            if (existingState instanceof EmailRegistrationFlowFragmentState.PasswordState) {
                // The bundle's PASSWORD boolean, false when the key is absent, chooses between
                // starting registration and NoPasswordState.
                if (extraData.getBoolean("PASSWORD")) {
                    startRegistration();
                } else {
                    Logger.infoMessage("Moving to NoPasswordState");
                    newState = EmailRegistrationFlowFragmentState.NoPasswordState.INSTANCE;
                    state.setValue(newState);
                }
            } else {
                // Any other state, including null, resets the flow to EmailState without
                // animations.
                Logger.warnMessage("wrong state, restarting EmailRegistrationFlow");
                showEmailState(false);
            }
        }
    }

    private final String getStringResource(int stringRes) {
        // The registration listener uses this to turn resource ids into the text carried by
        // RegistrationFailedState.
        return ((ZaApplication) getApplication()).getString(stringRes);
    }
}
