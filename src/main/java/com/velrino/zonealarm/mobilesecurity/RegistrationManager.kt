/*
 * Drives license registration. fetchToken asks AlarmScheduler for a token, registers it under
 * vendor "CM" and reports to a LicenseUpdateListener through RegistrationCallback, turning
 * failures into numeric codes. updateLicenseAfterSuspend instead fetches the license again with
 * the token that LicenseManager already holds. Both success paths end in registerAfterInstall,
 * which sends license-status and date tags to Analytics and then notifies the AnalyticsClient.
 */
package com.velrino.zonealarm.mobilesecurity

import app.analytics.Analytics
import android.annotation.SuppressLint
import app.log.Logger
import app.navigation.LicenseManager
import listeners.LicenseUpdateListener
import app.registration.AnalyticsClient
import registration.ErrorListener
import registration.ErrorListener.ErrorType
import app.sdkconfig.AlarmScheduler
import c6.LicenseRepository
import c6.LicenseResult
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RegistrationManager(
        private val licenseUtils: LicenseManager,
        private val licenseRestClientUsage: AlarmScheduler,
        private val oneSignalApi: Analytics,
        private val licenseSyncApi: LicenseRepository
) {

    /**
     * Maps token failures to listener codes. USER_NOT_ELIGIBLE gives 102 and returns early, while
     * NETWORK_ERROR and UNKNOWN_ERROR both fall through to 110. With a null listener, only the log
     * line is left.
     */
    private fun onTokenError(errorType: ErrorType, listener: LicenseUpdateListener?) {
        when (errorType) {
            ErrorType.USER_NOT_ELIGIBLE -> {
                Logger.infoMessage("Got user not ELIGBLE from get token...")
                listener?.onError(102)
                return
            }
            ErrorType.NETWORK_ERROR -> Logger.infoMessage("Got network error while getting token...")
            ErrorType.UNKNOWN_ERROR -> Logger.infoMessage("Got unknown error while getting token...")
        }
        listener?.onError(110)
    }

    private fun reportLicenseStatus() {
        oneSignalApi.sendTag("License status", "Valid")
        // Locale.ROOT keeps the day-month-year string the same whatever the device locale is.
        val formatter = SimpleDateFormat("dd-MM-yyyy", Locale.ROOT)
        val dateString = formatter.format(Date())
        oneSignalApi.sendTag("Date", dateString)
    }

    @SuppressLint("NewApi")
    fun registerAfterInstall(installReferrerManager: AnalyticsClient) {
        reportLicenseStatus()
        installReferrerManager.onRegistered()
    }

    /**
     * Runs only when isFlagSet(4) holds; otherwise it logs a warning and the listener is never
     * called. The token request reports back later through the ErrorListener, whose success path
     * goes on to registerWithToken.
     */
    fun fetchToken(listener: LicenseUpdateListener?) {
        if (ZaApplication.isFlagSet(4)) {
            licenseRestClientUsage.requestToken(object : ErrorListener {
                override fun onError(error: ErrorType) {
                    onTokenError(error, listener)
                }

                override fun onMessage(token: String) {
                    Logger.infoMessage("Got the token")
                    registerWithToken(token, "CM", listener)
                }
            })
        } else {
            Logger.warnMessage("Vendor is unknown: acme")
        }
    }

    /**
     * Needs an earlier registration: when no token is stored it throws instead of returning a
     * result. Only the Success singleton triggers registerAfterInstall, and a Failure just logs
     * its reason. Every result, including any other kind, is returned unchanged.
     */
    suspend fun updateLicenseAfterSuspend(installReferrerManager: AnalyticsClient): LicenseResult {
        Logger.infoMessage("updateLicenseAfterSuspend - start")
        val savedToken = licenseUtils.registrationToken
            ?: throw Exception("This scenario shouldn't happen (update-after-suspend-even-though-never-registered)")
        val result = licenseSyncApi.fetchLicense(savedToken)
        if (result == LicenseResult.Success.INSTANCE) {
            registerAfterInstall(installReferrerManager)
        } else if (result is LicenseResult.Failure) {
            val reason = result.reason
            Logger.infoMessage("License is still invalid (failed reason: $reason)")
        }

        return result
    }

    private fun registerWithToken(
        token: String, vendor: String, listener: LicenseUpdateListener?
    ) {
        licenseRestClientUsage.register(token, vendor, RegistrationCallback(listener))
    }

    /**
     * Adapts register callbacks to the caller's listener. Error 0 is reported as 111, and any
     * other code passes through unchanged. With a null listener, only the log line remains.
     */
    class RegistrationCallback(
            private val listener: LicenseUpdateListener?
    ) : LicenseUpdateListener {

        override fun onError(error: Int) {
            Logger.infoMessage("Got error in registerWithToken: $error")
            if (error == 0) {
                if (listener != null) {
                    listener.onError(111)
                }
            } else {
                listener?.onError(error)
            }
        }

        override fun onSuccess() {
            Logger.infoMessage("Got success in registerWithToken")
            listener?.onSuccess()
        }
    }
}
