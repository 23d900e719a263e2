/*
 * Drives an activation from a deep link. The screen calls checkActivationCodeFromIntent with the
 * launching Intent, which reports that the user is already activated, reports a missing code, or
 * posts Loading and hands the code to registerWithActivationCode. That method passes the code to
 * the injected AlarmScheduler's activateWithOtp and turns the listener's two callbacks into an
 * error or a Success state. Every outcome reaches the UI only through stateLiveData.
 */
package com.velrino.zonealarm.mobilesecurity.registration.deeplink_activation_fragment;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.RegistrationManager;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.callbacks.state.ProgressListener;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;
import com.velrino.zonealarm.mobilesecurity.settings.SettingsSink;

import app.navigation.LicenseManager;
import app.registration.AnalyticsClient;
import app.sdkconfig.AlarmScheduler;

import gr.cosmote.mobilesecurity.R;

import kotlin.jvm.internal.Intrinsics;

/******
 *
 * This view model gets the activation code that a deeplink put in the intent extras
 * and continues the registration to try and activate the license with it
 *
  */

public final class DeepLinkActivationViewModel extends AndroidViewModel {

    /**
     * Holds the latest DeepLinkActivationState. Updates always use postValue, so they may come
     * from any thread, and if several are posted before the main thread runs, observers see only
     * the last.
     */
    private final MutableLiveData<DeepLinkActivationState> stateLiveData = new MutableLiveData<>();

    /**
     * These fields are public so the injector can assign them during construction. Each is null
     * until then, and the checked getters below throw rather than return null.
     */
    public SharedPreferences sharedPreferences;
    public AnalyticsClient installReferrerManager;
    public SettingsSink settingsStore;
    public AlarmScheduler licenseRestClientUsage;
    public RegistrationManager registrationManager;
    public LicenseManager licenseUtils;

    @NonNull
    public final LiveData<DeepLinkActivationState> getStateLiveData() {
        return this.stateLiveData;
    }

    @NonNull
    public final AnalyticsClient getInstallReferrerManager() {
        AnalyticsClient manager = this.installReferrerManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("installReferrerManager");
        }

        return manager;
    }

    @NonNull
    public final RegistrationManager getRegistrationManager() {
        RegistrationManager helper = this.registrationManager;
        if (helper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("registrationManager");
        }

        return helper;
    }

    @NonNull
    public final SharedPreferences getSharedPreferences() {
        SharedPreferences preferences = this.sharedPreferences;
        if (preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sp");
        }

        return preferences;
    }

    /**
     * The code is read only when the license status is non-zero; status 0 is taken to mean the
     * user is already activated and ends in AlreadyActivated. Otherwise, a non-null
     * ACTIVATION_CODE extra leads to an activation attempt, and a null intent or an absent extra
     * leads to an activation_code_error state.
     */
    public final void checkActivationCodeFromIntent(@Nullable Intent intent, @NonNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        LicenseManager licenseManager = this.licenseUtils;
        if (licenseManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("licenseUtils");
        }

        if (licenseManager.getLicenseStatus() != 0) {
            AppLogger.info("trying to get code from intent");
            // The null-safe lookup covers both a null intent and an intent without the extra, so
            // neither case can throw here.
            if ((intent != null ? intent.getStringExtra("ACTIVATION_CODE") : null) != null) {
                String activationCode = intent.getStringExtra("ACTIVATION_CODE");
                AppLogger.info("got activation code from intent");
                // Loading is posted before the request starts, so the UI can show progress while
                // activateWithOtp runs.
                this.stateLiveData.postValue(DeepLinkActivationState.Loading.instance);
                this.registerWithActivationCode(activationCode, context);
            } else {
                AppLogger.info("couldn't find activation code in the intent");
                this.stateLiveData.postValue(new DeepLinkActivationState.DeepLinkActivationError(R.string.activation_code_error));
            }
        } else {
            AppLogger.info("User already activated");
            this.stateLiveData.postValue(DeepLinkActivationState.AlreadyActivated.instance);
        }

    }

    /**
     * The outcome is reported only through the listener given to activateWithOtp; nothing is
     * returned here.
     */
    public final void registerWithActivationCode(String activationCode, @NonNull final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        AppLogger.info("register with activation code / deeplink - start");
        AlarmScheduler tokenManager = this.licenseRestClientUsage;
        if (tokenManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("licenseRestClientUsage");
        }

        tokenManager.activateWithOtp(activationCode, new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                AppLogger.info("register with activation code / deeplink  - onFail()");
                int errorMsgId = R.string.activation_code_error;
                switch(progress) {
                    case 0:
                    default:
                        break;
                    case 1:
                        errorMsgId = R.string.activation_code_used_before;
                        break;
                    case 3:
                        errorMsgId = R.string.activation_code_invalid;
                }

                liveDataOf(DeepLinkActivationViewModel.this).postValue(new DeepLinkActivationState.DeepLinkActivationError(errorMsgId));
            }

            @Override
            public void onComplete() {
                AppLogger.info("register with activation code / deeplink  - onSuccess()");
                // commit writes synchronously, so the stored activation code is gone before
                // registration continues. registerAfterInstall then receives the injected
                // AnalyticsClient, and Success is posted only after both steps return.
                DeepLinkActivationViewModel.this.getSharedPreferences().edit().remove(PrefKeys.activationCodeKey).commit();
                RegistrationManager helper = DeepLinkActivationViewModel.this.getRegistrationManager();
                helper.registerAfterInstall(DeepLinkActivationViewModel.this.getInstallReferrerManager());
                liveDataOf(DeepLinkActivationViewModel.this).postValue(DeepLinkActivationState.Success.instance);
            }
        });
    }

    /**
     * Injection happens here, so the Application must be a ZaApplication; any other type fails the
     * cast before the view model can be used.
     */
    public DeepLinkActivationViewModel(@NonNull Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
        ((ZaApplication) application).getZaComponent().inject(this);
    }

    /**
     * Returns the mutable stream as a raw type so the anonymous listener can post states to it.
     */
    public static final MutableLiveData liveDataOf(DeepLinkActivationViewModel viewModel){
        return viewModel.stateLiveData;
    }
}
