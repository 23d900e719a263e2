/*
 * Refreshes malicious-app data when the SDK reports a status change, but only while a license is
 * active. If the startScanAfterTutorial preference is set, or the main screen fragment is visible,
 * it calls updateDb. Otherwise it calls showMaliciousAppPopup. It keeps the MainActivity passed to
 * its constructor and reads that activity's fragment on each broadcast.
 */
package com.velrino.zonealarm.mobilesecurity.receivers

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager
import com.velrino.zonealarm.mobilesecurity.core.ThreatPopupHelper
import javax.inject.Inject

class SdkStatusChangeReceiver(private val mainActivity:MainActivity) : BroadcastReceiver() {
    @Inject
    lateinit var licenseUtils: LicenseManager
    @Inject
    lateinit var sharedPreferences: SharedPreferences
    @Inject
    lateinit var modelUtils: ThreatPopupHelper


    @SuppressLint("Range")
    override fun onReceive(context: Context?, intent: Intent?) {
        AppLogger.info("sdkStatusChangeReceiver.onReceive")
        // A null context ends the call with nothing done, because injection needs the application
        // context.
        if (context != null) {
            (context.applicationContext as ZaApplication).zaComponent.inject(this)
            if (!licenseUtils.isLicenseActive()) {
                AppLogger.info("Don't update malicious applications: no license")
            } else {
                if (sharedPreferences.getBoolean(PrefKeys.startScanAfterTutorial , false)) {
                    modelUtils.updateDb(1, "sdkStatusChangeReceiver")
                } else {
                    val mainScreenFragment = mainActivity.getMainScreenFragment()
                    // A missing fragment counts as not visible, so with no fragment the popup path
                    // is taken.
                    if (mainScreenFragment != null && mainScreenFragment.isVisible) {

                        modelUtils.updateDb(1, "sdkStatusChangeReceiver")

                    } else {
                        modelUtils.showMaliciousAppPopup(1, "sdkStatusChangeReceiver")
                    }
                }
            }
        }
    }
}
