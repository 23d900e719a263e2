/*
 * Drives install-referrer registration: it starts the referrer connection, receives its result
 * broadcast, and activates the stored regKey through TokenManager. start() registers
 * ReferrerReceiver and then calls connect(), so the connection's broadcast reaches tryRegister.
 * tryRegister needs a non-zero license state, a stored referrer and a connected network. Retries
 * run through a repeating AlarmManager alarm aimed at InstallReferrerRetryReceiver, and
 * canRegister gates them on both build flags, the SubscriptionController's verdict on the attempt
 * counter, and the license state. State shared with the connection and RegistrationCallback lives
 * in SharedPreferences under activationCodeKey and two retry counter keys.
 */
package com.velrino.zonealarm.mobilesecurity.installreferrer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrino.zonealarm.mobilesecurity.BuildFlags;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.RegistrationHelper;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.velrino.zonealarm.mobilesecurity.captive.CaptiveChecker;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;
import com.velrino.zonealarm.mobilesecurity.cloud.TokenManager;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;

import gr.cosmote.mobilesecurity.R;

public class InstallReferrerManager {

    static final String TAG = InstallReferrerManager.class.getSimpleName();

    /**
     * start() checks only this flag. isSupported needs it together with retryEnabled, so retries,
     * cancelling and canRegister stay off unless both are set.
     */
    private boolean enabled = BuildFlags.featureBeta;
    private final boolean retryEnabled = BuildFlags.featureGamma;

    Context context;
    private LicenseManager configState;
    private SubscriptionController registrationPolicy;
    SharedPreferences preferences;
    private CaptiveChecker networkMonitor;
    RegistrationHelper registrationManager;
    private TokenManager licenseRegistrar;

    private InstallReferrerConnection connection;
    /**
     * Registered in start() only when enabled and the license state is non-zero, so stopReceivers
     * may find it unregistered.
     */
    private BroadcastReceiver referrerReceiver = new ReferrerReceiver();

    public InstallReferrerManager(Context context, LicenseManager configState, SubscriptionController registrationPolicy, SharedPreferences preferences, InstallReferrerConnection connection, CaptiveChecker networkMonitor, RegistrationHelper registrationManager, TokenManager licenseRegistrar) {
        this.context = context;
        this.configState = configState;
        this.registrationPolicy = registrationPolicy;
        this.preferences = preferences;
        this.connection = connection;
        this.networkMonitor = networkMonitor;
        this.registrationManager = registrationManager;
        this.licenseRegistrar = licenseRegistrar;
    }

    private void clearStoredReferrer() {
        preferences.edit().remove(PrefKeys.activationCodeKey).commit();
    }

    private boolean isSupported() {
        return enabled && retryEnabled;
    }

    private void registerInBackground(final String token) {
        AppLogger.info("Starting register in background for license key");
        // Posts to the main looper, so the activation runs on the main thread after the current
        // message, whatever thread tryRegister was called on.
        new Handler(Looper.getMainLooper()).post(() -> {
            licenseRegistrar.activateWithOtp(token, new RegistrationCallback(this));
        });
    }

    private void scheduleRetry() {
        // The resource integer is used as milliseconds, since it is added to
        // System.currentTimeMillis(); for example, 3600000 puts the first alarm about an hour out
        // and repeats roughly hourly.
        long interval = context.getResources().getInteger(R.integer.ir_retries_interval);
        AppLogger.info("Schedule referrer retry (interval: " + interval + ")");
        Intent retry = new Intent(context, InstallReferrerRetryReceiver.class);
        retry.putExtra("IR_RETRY_INTERVAL_FIELD", true);
        // cancelRetry rebuilds request code 4 with the same target component. PendingIntent
        // matching ignores extras, so that cancel finds this alarm even without the extra;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 4, retry, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC alarms do not wake the device, and inexact repeating lets the system shift each
        // delivery; the alarm repeats until cancelRetry runs.
        alarm.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, pIntent);
    }

    private void stopReceivers() {
        AppLogger.info(TAG + " - stopReceivers");
        cancelRetry();
        try {
            // unregisterReceiver throws when the receiver was never registered, for instance when
            // start() returned early; that exception is caught and only logged.
            context.unregisterReceiver(referrerReceiver);
        } catch (Exception e) {
            AppLogger.warn("Failed to unregister waiting receiver", e);
        }

    }

    /**
     * Cancels the alarm and receiver before removing the stored activation code.
     */
    public void shutdown() {
        stopReceivers();
        clearStoredReferrer();
    }

    public void incrementRegistrationAttempts() {
        // Counts attempts under installReferrerRetryInterval, the same key that
        // shouldRetryRegistration passes to the policy. A missing value counts as 0, so the first
        // call stores 1.
        int attempt = preferences.getInt(PrefKeys.installReferrerRetryInterval, 0) + 1;
        preferences.edit().putInt(PrefKeys.installReferrerRetryInterval, attempt).commit();
    }

    public void incrementRetries() {
        // Kept separately under installReferrerRetryCount, which RegistrationCallback reports in
        // its success log.
        int attempt = preferences.getInt(PrefKeys.installReferrerRetryCount, 0) + 1;
        preferences.edit().putInt(PrefKeys.installReferrerRetryCount, attempt).commit();
    }

    public String getStoredReferrer() {
        // Returns an empty string when no regKey was stored, or after shutdown has cleared it.
        return preferences.getString(PrefKeys.activationCodeKey, "");
    }

    public boolean hasStoredReferrer() {
        return !TextUtils.isEmpty(getStoredReferrer());
    }

    public boolean shouldRetryRegistration(SharedPreferences preferences, SubscriptionController registrationPolicy, LicenseManager
            configState) {
        // The parameters, not the fields, are used; canRegister passes this manager's own fields.
        // The policy gets the attempt counter, defaulting to 0, along with this manager.
        return registrationPolicy.shouldHandleReferrer(preferences.getInt(PrefKeys.installReferrerRetryInterval, 0), configState, this);
    }

    public void tryRegister() {
        // License state 0 stops registration before the preference or the network is checked.
        if (configState.getLicenseState() == 0) {
            return;
        }

        if (hasStoredReferrer()) {
            // Without a connection nothing is retried here; a later onConnectivityChanged call can
            // try again.
            if (networkMonitor.isConnected()) {
                registerInBackground(getStoredReferrer());
            } else {
                AppLogger.info(TAG + " - it seems network is off. Registration retry will probably fail");
            }
        }
    }

    public boolean canRegister() {
        // Short-circuits left to right, so the policy is consulted only when both build flags are
        // set.
        return isSupported() &&
                shouldRetryRegistration(preferences, registrationPolicy, configState) &&
                configState.getLicenseState() != 0;
    }

    public void start() {
        // Only enabled is checked here, so start can proceed even when retries are off.
        if (!enabled) {
            AppLogger.info("Didn't initialize IR - IR registration isn't supported by vendor");
            return;
        }
        if (configState.getLicenseState() != 0) {
            // Registered before connect() so that the broadcast sent after the referrer is read
            // has a receiver.
            context.registerReceiver(referrerReceiver, new IntentFilter("com.velrino.zonealarm.mobilesecurity.installreferrer.INTENT_ACTION_FOR_WAITING_RECEIVER"));
            connection.connect();
        }
    }

    public void scheduleRetryIfSupported() {
        if (isSupported()) {
            scheduleRetry();
        } else {
            AppLogger.info("Don't schedule IR retry - IR retries isn't supported by vendor");
        }
    }

    public void rescheduleRetryIfNeeded() {
        if (canRegister()) {
            scheduleRetry();
        }
    }

    public void cancelRetry() {
        if (!isSupported()) {
            return;
        }

        AppLogger.info("Remove referrer retry");
        Intent retry = new Intent(context, InstallReferrerRetryReceiver.class);
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 4, retry, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pIntent);
    }

    public void onConnectivityChanged() {
        if (canRegister()) {
            AppLogger.info(TAG + " - Try to register (connectivity event - connected)");
            tryRegister();
        } else if (isSupported() && configState.getLicenseState() != 0) {
            AppLogger.info(TAG + " - don't try to register (connectivity event - connected)");
        }
    }

    public class ReferrerReceiver extends BroadcastReceiver {

        InstallReferrerManager manager;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || context == null) {
                AppLogger.error("Intent or context is null (ReferrerReceiver)");
                return;
            }

            ZaApplication application = (ZaApplication) context.getApplicationContext();
            // Injection fills the manager field, and tryRegister below runs on that injected
            // manager rather than on the enclosing instance.
            application.getZaComponent().inject(this);
            // action 1: the install referrer was set
            if (1 == intent.getIntExtra("com.velrino.zonealarm.mobilesecurity.installreferrer.ACTION_FIELD", -1)) {
                AppLogger.info("ReferrerReceiver - onReceive (from install referrer)");
                manager.tryRegister();
            } else {
                // Reached for any value but 1, including a missing extra, which reads as -1.
                AppLogger.error("Unfamiliar action type (ReferrerReceiver)");
            }
        }
    }

}
