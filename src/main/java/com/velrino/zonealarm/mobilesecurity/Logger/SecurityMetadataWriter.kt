/*
 * Gathers a status report from each injected component and writes them all, under a fixed banner,
 * into one text file in the log directory. collectStatuses asks each provider once, in a fixed
 * order, and writeMetadataFile prints the reports in that same order. Every call rebuilds the
 * reports from scratch, so the file reflects the state at the moment it is written.
 */
package com.velrino.zonealarm.mobilesecurity.Logger

import android.content.Context
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.detection.root.RootDetector
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs
import com.velrino.zonealarm.mobilesecurity.sdk.DeviceSettingsDetector
import com.velrino.zonealarm.mobilesecurity.sdk.SdkService
import com.velrino.zonealarm.mobilesecurity.lacoon.mitm.MitmController
import com.velrino.zonealarm.mobilesecurity.services.BackgroundScanAlarmManager
import com.velrino.zonealarm.mobilesecurity.Apps.AppScanManager
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager
import java.io.File
import java.io.IOException

class SecurityMetadataWriter(
    private val context: Context,
    private val utils: AppUtils2,
    private val sdkClientWrapper: SdkService,
    private val selmeLixManager: SelmeLixManager,
    private val appThreatManager: AppScanManager,
    private val rootChecker: RootDetector,
    private val deviceSettingsChecker: DeviceSettingsDetector,
    private val backgroundScanAlarmManager: BackgroundScanAlarmManager,
    private val licenseUtils: LicenseManager,
    private val permissionUtils: PermissionDialogs,
    private val mitmManager: MitmController
) {

    /**
     * listOfNotNull drops any provider that returns null, so the list holds between zero and ten
     * reports. The cast throws ClassCastException if the application object is not a
     * ZaApplication.
     */
    fun collectStatuses(): List<DataMessageBuilder> = listOfNotNull(
        (context.applicationContext as ZaApplication).buildAppInfo(),
        licenseUtils.getLicenseStatusReport(),
        permissionUtils.getDiagnostics(),
        backgroundScanAlarmManager.buildReport(),
        sdkClientWrapper.buildReport(),
        selmeLixManager.getLogData(),
        rootChecker.buildReport(),
        deviceSettingsChecker.buildReport(),
        mitmManager.getNetworkResult(),
        appThreatManager.buildReport()
    )

    @Throws(IOException::class)
    fun writeMetadataFile(): File {
        val collect: List<DataMessageBuilder> = collectStatuses()

        val stringBuilder = StringBuilder()
        stringBuilder.append("//////////////////////////\n")
        stringBuilder.append("////////// ZA ////////////\n")
        stringBuilder.append("//////////////////////////\n\n")
        // Reports are appended with no separator, so any line breaks between them must come from
        // each report's own toString.
        for (keyValuePair in collect) {
            stringBuilder.append(keyValuePair.toString())
        }
        // writeText replaces any earlier file of this name, encodes the text as UTF-8 and lets an
        // IOException reach the caller.
        return File(utils.logDirectory, "metadata_za.txt").apply {
            writeText(stringBuilder.toString())
        }
    }
}
