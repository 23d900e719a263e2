package com.velrino.zonealarm.mobilesecurity.registration.partner_registration;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.velrino.zonealarm.mobilesecurity.RegistrationManager;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;

import app.navigation.AppUtils;

import gr.cosmote.mobilesecurity.R;

import javax.inject.Inject;

import listeners.LicenseUpdateListener;

import app.log.Logger;

import net.ixrino.NetworkMonitor;

import state.StateListener;

/**
 * ViewModel driving the partner registration flow.
 *
 * - Inputs: Evaluates the SIM state and operator (via [utils]) and the network (via [getNetworkUtils]).
 * - State: Emits a [PartnerRegistrationState] via [state] to drive UI states
 *   (Supported, Unsupported, NotActivated, UnauthorizedVendor, Completed, and TryAgain).
 * - Completion: Finalizes first-time activation by updating the preferences.
 */
public final class PartnerRegistrationViewModel extends AndroidViewModel {

    @Inject public AppUtils utils;
    @Inject public NetworkMonitor networkUtils;
    @Inject public RegistrationManager registrationManager;
    @Inject public StateListener tracker;
    @Inject public SharedPreferences preferences;

    private final MutableLiveData<PartnerRegistrationState> state = new MutableLiveData<>();

    @SuppressWarnings("unused")
    public PartnerRegistrationViewModel(@NonNull Application application) {

        super(application);

        ((ZaApplication) application).getZaComponent().inject(this);

        // The injection above must run first, because the checks below read utils and
        // networkUtils. The order is SIM first, then the operator, then the network type. The
        // network type only matters once the operator is authorized.
        PartnerRegistrationState initialState;

        // Without a SIM the result is NotActivated, and the operator is never read.
        if (!utils.hasSimCard()) {

            initialState = PartnerRegistrationState.NotActivated.INSTANCE;

        } else if (isVendorAuthorized()) {

            // Cellular gives Supported; anything else gives Unsupported. setSupportedState and
            // setUnsupportedState can change this later.
            initialState = networkUtils.isCellular()
                    ? PartnerRegistrationState.Supported.INSTANCE
                    : PartnerRegistrationState.Unsupported.INSTANCE;

        } else {

            Logger.infoMessage("Unauthorized vendor");

            initialState = PartnerRegistrationState.UnauthorizedVendor.INSTANCE;

        }

        // postValue can run on any thread. The value is applied later on the main thread, so
        // getValue may still be null right after construction. LiveData keeps the value, so
        // observers that attach later still receive it.
        state.postValue(initialState);

    }

    /**
     * Validates that the device operator matches the deployment's cleanpipe network.
     * When {@code false}, the state machine blocks registration.
     */
    private boolean isVendorAuthorized() {

        String operatorId = utils.getSimOperator();

        // A null operator counts as unauthorized. Otherwise the operator must match the configured
        // string exactly; no trimming or case folding is done.
        if (operatorId == null || !operatorId.equals(getResourceString(R.string.cleanpipe_network_number))) {

            Logger.infoMessage("Unauthorized vendor");

            return false;

        }

        Logger.infoMessage("Vendor is authorized");

        return true;

    }

    /**
     * Finalizes the first-time activation once partner registration succeeds.
     *
     * Flips the preference flag and emits [PartnerRegistrationState.Completed].
     */
    public void completeFirstTimeActivation() {

        // The editor is applied even when nothing was changed. apply() writes asynchronously.
        SharedPreferences.Editor editor = preferences.edit();

        String firstTimeActivation = "com.velrino.zonealarm.mobilesecurity.fragments.firstTimeActivation";

        // The default is true, so a missing key means first-time activation has not run yet. Here
        // the flag only ever moves from true to false.
        if (preferences.getBoolean(firstTimeActivation, true)) {

            editor.putBoolean(firstTimeActivation, false);

        }

        editor.apply();

        // setValue must be called on the main thread, so this method and the onSuccess callback
        // that calls it have to run there.
        state.setValue(PartnerRegistrationState.Completed.INSTANCE);

    }

    /**
     * Starts registration through the [RegistrationManager]. Success completes the
     * first-time activation; reason 101 leads to TryAgainNotRegistered, any other
     * reason to TryAgainScreenError.
     */
    public void startRegistration() {

        Logger.debugMessage("start registration");

        registrationManager.fetchToken(new LicenseUpdateListener() {
            @Override
            public void onError(int errorCode) {

                Logger.infoMessage("onFail reason: " + errorCode);

                // Code 101 gives TryAgainNotRegistered. Every other code, 102 included, gives
                // TryAgainScreenError. Both states carry the raw code.
                switch (errorCode) {

                    case 101:

                        state.setValue(new PartnerRegistrationState.TryAgainNotRegistered(errorCode));

                        break;

                    case 102:

                        state.setValue(new PartnerRegistrationState.TryAgainScreenError(errorCode));

                        break;

                    default:

                        state.setValue(new PartnerRegistrationState.TryAgainScreenError(errorCode));

                        break;

                }

            }

            @Override
            public void onSuccess() {

                completeFirstTimeActivation();

            }
        });

    }

    /**
     * Fetches resource strings using the application context.
     */
    @NonNull
    private String getResourceString(int stringId) {

        return getApplication().getString(stringId);

    }

    public NetworkMonitor getNetworkUtils() {

        return networkUtils;

    }

    /**
     * Exposes the current partner registration state to observers.
     */
    public @NonNull LiveData<PartnerRegistrationState> getState() {

        return state;

    }

    public RegistrationManager getRegistrationManager() {

        return registrationManager;

    }

    public SharedPreferences getPreferences() {

        return preferences;

    }

    public AppUtils getUtils() {

        return utils;

    }

    /**
     * Moves to [PartnerRegistrationState.Supported].
     */
    public void setSupportedState() { state.postValue(PartnerRegistrationState.Supported.INSTANCE); }

    /**
     * Moves to [PartnerRegistrationState.Unsupported].
     */
    public void setUnsupportedState() { state.postValue(PartnerRegistrationState.Unsupported.INSTANCE); }

}
