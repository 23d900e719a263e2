/*
 * Handles the retry broadcast for install-referrer registration. After injecting its dependencies
 * it counts a registration attempt if the intent carries the retry flag, then asks the manager
 * whether retrying may continue. If it may and a referrer is already stored, it counts a retry and
 * registers again. If it may but no referrer is stored yet, it only logs and waits for a later
 * broadcast. Otherwise it cancels the retry.
 */
package com.velrino.zonealarm.mobilesecurity.installreferrer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager
import javax.inject.Inject

class InstallReferrerRetryReceiver : BroadcastReceiver() {

    companion object {
        private val TAG = InstallReferrerRetryReceiver::class.java.simpleName
    }

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var flavorApi: SubscriptionController

    @Inject
    lateinit var licenseUtils: LicenseManager

    @Inject
    lateinit var installReferrerManager : InstallReferrerManager

    override fun onReceive(context: Context, intent: Intent) {
        (context.applicationContext as ZaApplication).zaComponent.inject(this)

        // The extra defaults to false, so a broadcast without it does not count as an attempt.
        if(intent.getBooleanExtra("IR_RETRY_INTERVAL_FIELD",false)){
            installReferrerManager.incrementRegistrationAttempts()
        }

        AppLogger.info("$TAG - onReceive start retry")

        // This check runs after the attempt counter may have been raised, so the attempt just
        // counted already affects the decision.
        if(installReferrerManager.shouldRetry(sharedPreferences, flavorApi, licenseUtils)){
            if(installReferrerManager.hasStoredReferrer()){
                installReferrerManager.incrementRetries()
                installReferrerManager.tryRegister()
            } else {
                AppLogger.info("$TAG - onReceive - install referrer event still didn't received")
            }
        } else {
            AppLogger.info("$TAG - finished failed - IR retries is over (ote)")
            installReferrerManager.cancelRetry()
        }
    }
}
