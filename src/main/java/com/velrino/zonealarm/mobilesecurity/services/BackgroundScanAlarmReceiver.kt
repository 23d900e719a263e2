/*
 * Handles alarm broadcasts. Because the system creates the receiver, injection happens inside
 * onReceive. It first checks ONP support, then dispatches on an integer alarm-type extra. Type 1
 * runs the routine check, which stores the current time, runs event maintenance and, on Android
 * 8.0 and later, renews an active license. Any other value logs an error, including -1, which is
 * used when the extra is missing.
 */
package com.velrino.zonealarm.mobilesecurity.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager
import app.events.EventDbHandler
import javax.inject.Inject
import app.log.Logger
import app.navigation.LicenseManager
import app.sdkconfig.AlarmScheduler

class BackgroundScanAlarmReceiver : BroadcastReceiver() {

    @Inject
    lateinit var sp: SharedPreferences

    @Inject
    lateinit var licenseUtils: LicenseManager

    @Inject
    lateinit var licenseRestClientUsage: AlarmScheduler

    @Inject
    lateinit var eventDBHandler: EventDbHandler

    @Inject
    lateinit var selmeLixManager: SelmeLixManager

    override fun onReceive(context: Context, intent: Intent) {
        (context.applicationContext as ZaApplication).zaComponent.inject(this)

        // This is not a return, so the alarm type is still handled after the unsupported call.
        if (!selmeLixManager.isOnpFeatureSupported()) {
            selmeLixManager.serviceIsNotSupportedStopFunctionality("Periodically")
        }

        intent.getIntExtra("com.velrino.zonealarm.mobilesecurity.services.ALARM_TYPE", -1).let { alarmType ->
            when (alarmType) {

                // routine check alarm
                1 -> handleRoutineCheck()

                else -> Logger.errorMessage("Unfamiliar alarm type")
            }
        }
    }

    private fun handleRoutineCheck() {
        Logger.infoMessage("Routine check received")

        // commit writes synchronously, so the timestamp is saved before the maintenance and
        // license steps run.
        sp.edit()
            .putLong("last_routine_scan_time", System.currentTimeMillis())
            .commit()

        eventDBHandler.performRoutineMaintenance()

        // The license is renewed only on API 26 (Android O) or later, and only while
        // isLicenseActive reports true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (licenseUtils.isLicenseActive()) {
                licenseUtils.updateLicense(
                    licenseRestClientUsage,
                    selmeLixManager
                )
            }
        }

        Logger.infoMessage("Schedule next routine check for 1 day")
    }

}
