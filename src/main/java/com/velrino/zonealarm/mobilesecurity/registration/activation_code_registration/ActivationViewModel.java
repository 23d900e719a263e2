package com.velrino.zonealarm.mobilesecurity.registration.activation_code_registration;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.RegistrationManager;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.callbacks.state.ProgressListener;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;

import app.registration.AnalyticsClient;
import app.sdkconfig.AlarmScheduler;

import gr.cosmote.mobilesecurity.R;

/**
 * Activation view model.
 *
 * <p>
 * Deals with communication of data from presentation layer to data layer using
 * an observeable state binder.
 *
 */
public final class ActivationViewModel extends AndroidViewModel {

    /**
     * Only getState exposes this field, and only as read-only LiveData.
     */
    private final MutableLiveData<ActivationState> mutableState = new MutableLiveData<>();

    /**
     * These fields are public so the injector can set them. They are filled by inject in the
     * constructor, before anything uses them.
     */
    public RegistrationManager registrationManager;
    public AlarmScheduler licenseRestClientUsage;
    public AnalyticsClient installReferrerManager;
    public SharedPreferences sharedPreferences;

    public ActivationViewModel(Application app) {
        super(app);
        ((ZaApplication)app).getZaComponent().inject(this);
        // postValue hands the value to the main thread later, so observers get Idle only once it
        // is dispatched.
        mutableState.postValue(ActivationState.Idle.INSTANCE);
    }

    /**
     * An observable state for binding data between UI and data layer.
     *
     * @return LiveData - observeable "live" data from data layer to presentation layer
     */
    public LiveData<ActivationState> getState() {
        return mutableState;
    }

    public void registerActivationCode(String activationCode, Context context) {
        AppLogger.info("register with activation code / deeplink - start");

        licenseRestClientUsage.activateWithOtp(activationCode, new ProgressListener() {
            @Override
            public void onComplete() {
                AppLogger.info("register with activation code / deeplink  - onSuccess()");

                // commit writes synchronously, so the stored code is gone before setup completes
                // and Success is posted.
                sharedPreferences.edit().remove(PrefKeys.activationCodeKey).commit();

                registrationManager.registerAfterInstall(installReferrerManager);
                mutableState.postValue(ActivationState.Success.INSTANCE);
            }

            @Override
            public void onProgress(int progress) {
                // onProgress is the failure path here, and progress carries the error code.
                AppLogger.info("register with activation code / deeplink  - onFail()");
                int errorMsgId = R.string.activation_code_error;

                // 1 maps to "used before" and 3 to "invalid". 0 and any other value keep the
                // generic message.
                switch (progress) {
                    case 1: // DUPLICATE
                        errorMsgId = R.string.activation_code_used_before;
                        break;
                    case 3: // INVALID CODE
                        errorMsgId = R.string.activation_code_invalid;
                        break;
                    case 0:
                    default:
                }

                mutableState.postValue(new ActivationState.Error(errorMsgId));
            }
        });
    }

    /**
     * Submits an activation code and tries to register it.
     * Also posts a loading state while the registration is in progress.
     *
     * @param activationCode - the activation code
     * @param context - the context
     */
    public void submitActivationCode(String activationCode, Context context) {
        // The licence backend checks the code (activateWithOtp), as the deep-link path does; a
        // code used before comes back as error 1.
        registerActivationCode(activationCode, context);
        mutableState.postValue(ActivationState.Loading.INSTANCE);
    }
}
