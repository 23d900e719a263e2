/*
 * Responds when SelmeLix initialization finishes, acting only if a license is active and
 * MainActivity does not yet report SelmeLix as initialized. On a compatible device it hands a
 * NetworkNotification to the notification helper. Then, unless the main screen is scanning, it may
 * retry the scan and shows a snackbar chosen from the VPN permission state. MainActivity supplies
 * the fragment, the toolbar and the application context used here.
 */
package com.velrino.zonealarm.mobilesecurity.receivers

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger
import com.velrino.zonealarm.mobilesecurity.Notifications.NetworkNotification
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.checkresult.ThreatDefinitions
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager
import com.google.android.material.snackbar.Snackbar
import gr.cosmote.mobilesecurity.R
import javax.inject.Inject

class SelmeLixInitFinishedReceiver(private val mainActivity:MainActivity) : BroadcastReceiver() {
    @Inject
    lateinit var zaNotificationManager: NotificationHelper
    @Inject
    lateinit var licenseUtils: LicenseManager
    @Inject
    lateinit var selmeLixManager: SelmeLixManager

    @SuppressLint("Range")
    override fun onReceive(context: Context?, intent: Intent?) {
        AppLogger.info("selmeLixReceiver.onReceive (MainActivity)")
        if (context != null) {
            (context.applicationContext as ZaApplication).zaComponent.inject(this)
            // If the activity already reports SelmeLix as initialized, the broadcast is ignored,
            // so the notification and snackbar are not repeated for that activity.
            if (licenseUtils.isLicenseActive() && !mainActivity.isSelmeLixInitialized()) {
                if(selmeLixManager.doesDeviceCompatible()) {
                    zaNotificationManager.handle(NetworkNotification(mainActivity.applicationContext, selmeLixManager))
                    val mainScreenFragment = mainActivity.getMainScreenFragment()
                    // A missing fragment counts as not scanning, so the snackbar can still appear
                    // before the main screen exists.
                    if (mainScreenFragment == null || !mainScreenFragment.isScanRunning()) {
                        // The safe call means the scan is retried only when the fragment exists
                        // but is hidden. A visible fragment skips the retry, and a null fragment
                        // does nothing here, but both still reach the snackbar.
                        if (mainScreenFragment == null || !mainScreenFragment.isVisible) {
                            mainScreenFragment?.retryScanFromDialog()
                        }

                        // Only states 0 and 2 have a message, matching the logs for "filtering is
                        // on" and "now available". Any other state logs a warning and yields null,
                        // so no snackbar is shown.
                        val onpStatus = ThreatDefinitions.getInstance().vpnPermissionState.state
                        val messageToPresentInSnackBar: Int? = when (onpStatus) {
                            0 -> {
                                AppLogger.info("Display snackbar to user about url filtering is on")
                                R.string.vpn_is_on_after_delayed_initialization
                            }
                            2 -> {
                                AppLogger.info("Display snackbar to user about url filtering is now available")
                                R.string.vpn_is_now_available_after_delayed_initialization
                            }
                            else -> {
                                AppLogger.warn("Receive message to selmeLixReceiver that ONP init finished, but vpn can't be prepared")
                                null
                            }
                        }

                        if (messageToPresentInSnackBar != null) {
                            // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed or
                            // replaced, and it is anchored to the activity's toolbar.
                            AppUtils2.makeSnackbar(mainActivity.applicationContext, mainActivity.getToolbar(), messageToPresentInSnackBar, Snackbar.LENGTH_INDEFINITE, true).show()
                        }
                    }
                }
            }
        }
    }
}
