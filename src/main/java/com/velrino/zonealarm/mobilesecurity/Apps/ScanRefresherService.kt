/*
 * Sends apps that the local database lists under scan type 2 to AppScanManager so their status is
 * refreshed with the server. start() builds the one intent this service acts on, with an action
 * string and a "type" extra of 1, and sends it only when AppUtils2.isInstallAllowed is true.
 * onHandleIntent runs on the IntentService worker thread, checks both values, injects its fields
 * and refreshes only if background scanning is enabled.
 */
package com.velrino.zonealarm.mobilesecurity.Apps

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2
import com.velrino.zonealarm.mobilesecurity.services.BackgroundScanAlarmManager
import com.velrino.zonealarm.mobilesecurity.wifi.ApkFileDatabase
import javax.inject.Inject

class ScanRefresherService : IntentService(TAG) {
    companion object {
        private val TAG = ScanRefresherService::class.java.simpleName

        /**
         * The action string and "type" value must match what onHandleIntent tests; if either
         * changes here but not there, the service silently ignores the intent.
         */
        fun start(context: Context) {
            val intent = Intent(context, ScanRefresherService::class.java)
            intent.action = "com.velrino.zonealarm.mobilesecurity.lacoon.mitm.action.ACTION_CHECK_SCANS_REFRESH"
            intent.putExtra("type", 1)
            if (AppUtils2.isInstallAllowed) {
                context.startService(intent)
            } else {
                AppUtils2.reportMessage("Can't start Refresh Scan's service - not safe")
                AppLogger.info("Can't start Refresh Scan's service - not safe")
            }
        }
    }

    /**
     * Both lateinit fields are filled only by the inject call inside onHandleIntent, so
     * refreshScannedApps must not run before it.
     */
    @Inject
    lateinit var dbHandler: ApkFileDatabase
    @Inject
    lateinit var appThreatManager: AppScanManager

    private fun refreshScannedApps() {
        // Apps scanned locally get their status refreshed with the server
        val models = dbHandler.getAppsByScanType(2)
        if (models != null && !models.isEmpty()) {
            AppLogger.info("Some apps have been scanned locally. Start refresh status with server")
            appThreatManager.scanRecordedFiles(models)
        } else if (models == null) {
            AppLogger.debug("No apps to refresh - models is null")
        } else {
            AppLogger.debug("All apps are check by server")
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent != null && "com.velrino.zonealarm.mobilesecurity.lacoon.mitm.action.ACTION_CHECK_SCANS_REFRESH" == intent.action) {
            val type = intent.getIntExtra("type", 0)
            if (type == 1) {
                // re-scan
                val context = applicationContext
                (context as ZaApplication).zaComponent.inject(this)
                if (BackgroundScanAlarmManager.isBackgroundScanEnabled(context)) {
                    refreshScannedApps()
                } else {
                    AppLogger.info("Background apps refresh scan is disabled")
                }
            }
        }
    }
}
