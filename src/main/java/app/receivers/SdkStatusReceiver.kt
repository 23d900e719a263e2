/*
 * Responds to a status broadcast from the security library by refreshing the stored list of
 * malicious apps away from the main thread. onReceive injects its dependencies and calls goAsync,
 * then a worker thread runs readRisks and finishes the pending result. readRisks first requires an
 * active license. It then uses the tutorial flag and the main screen's visibility to choose
 * between a silent update and a possible popup.
 */
package app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import app.log.Logger
import app.navigation.LicenseManager
import app.navigation.MaliciousAppPopupManager
import app.prefs.PreferenceKeys
import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import javax.inject.Inject

class SdkStatusReceiver(private val mainActivity: MainActivity) : BroadcastReceiver() {

    @Inject lateinit var licenseUtils: LicenseManager
    @Inject lateinit var sharedPreferences: SharedPreferences
    @Inject lateinit var maliciousAppPopupManager: MaliciousAppPopupManager

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.infoMessage("sdkStatusChangeReceiver.onReceive")
        (context!!.applicationContext as ZaApplication).zaComponent.inject(this)
        // The library's risks are read from its database, which refuses the main thread.
        val pendingResult = goAsync()
        // finish is called only after readRisks returns, which keeps the broadcast open until the
        // work is done.
        Thread {
            readRisks()
            pendingResult.finish()
        }.start()
    }

    private fun readRisks() {
        if (licenseUtils.isLicenseActive()) {
            // When the start-scan-after-tutorial flag is set, the stored apps are updated without
            // any popup.
            if (sharedPreferences.getBoolean(/* key = */ PreferenceKeys.startScanAfterTutorialKey, /* defValue = */ false)) {
                maliciousAppPopupManager.updateStoredApps(1, "sdkStatusChangeReceiver")
            } else {
                val headerFragment = mainActivity.mainScreenFragment
                // While the main screen fragment exists and is visible, only the stored data is
                // updated. Otherwise showPopupIfNeeded decides whether to alert the user.
                if (headerFragment != null && headerFragment.isVisible) {
                    maliciousAppPopupManager.updateStoredApps(1, "sdkStatusChangeReceiver")
                } else {
                    maliciousAppPopupManager.showPopupIfNeeded(1, "sdkStatusChangeReceiver")
                }
            }
        } else {
            // Without an active license the broadcast is logged and nothing is refreshed.
            Logger.infoMessage("Don't update malicious applications: no license")
        }
    }
}
