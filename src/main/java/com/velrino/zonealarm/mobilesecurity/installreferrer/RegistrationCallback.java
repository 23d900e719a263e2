/*
 * Receives the outcome of the OTP activation started by
 * InstallReferrerManager.registerInBackground. onProgress only logs the reason code. onComplete
 * logs timing and retry figures, reports success, and then hands the manager's context and the
 * manager itself to RegistrationHelper.completeSetup.
 */
package com.velrino.zonealarm.mobilesecurity.installreferrer;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;
import com.velrino.zonealarm.mobilesecurity.callbacks.state.ProgressListener;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

// here we can get additional feedback regarding registration
class RegistrationCallback implements ProgressListener {

    final InstallReferrerManager manager;

    RegistrationCallback(InstallReferrerManager manager) {
        this.manager = manager;
    }

    private void logSuccess() {
        AppLogger.info(InstallReferrerManager.TAG + " - finished Successful");
        long installReferrerRetryStartTime = manager.preferences.getLong(PrefKeys.installReferrerRetriesStartTime, 0L);
        // Seconds since installReferrerRetriesStartTime; with no stored start time, the default 0
        // makes this the seconds since the epoch. Example: a start of 1,000,000 ms and a now of
        // 61,000,000 ms give 60000.
        long timePassed = (System.currentTimeMillis() - installReferrerRetryStartTime) / 1000;
        int retryCount = manager.preferences.getInt(PrefKeys.installReferrerRetryCount, 0);
        String retryMessage = "Number of retries = " + retryCount;
        String logMessage = "Time passed from installation till successful registration (in seconds) = " + timePassed + ". " + retryMessage;
        AppLogger.info(logMessage);
        FirebaseCrashlytics.getInstance().c(logMessage);
        AppUtils2.reportMessage("SuccessfulRegistration");
    }

    @Override
    public void onProgress(int reason) {
        AppLogger.info("registerWithInstallReferrerToken() - onFail(). reason: " + reason);
    }

    @Override
    public void onComplete() {
        AppLogger.info("registerWithInstallReferrerToken() - onSuccess()");
        logSuccess();
        // Runs after the success log and report, so those are sent even if completeSetup throws.
        manager.registrationManager.completeSetup(manager.context, manager);
    }

}
