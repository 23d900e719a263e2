/*
 * Gathers diagnostic reports from nine app components and writes them, under a fixed banner, to a
 * text file in the log directory. collectLogData fills a nine-slot array in a set order, so the
 * sections in the file always follow that order. writeMetadataFile calls it, joins each entry's
 * text and writes the result to disk.
 */
package app.log

import android.content.Context
import app.mitm.MitmDetector
import app.navigation.AppUtils
import app.navigation.LicenseManager
import app.scanner.DeviceSettingsScanner
import app.scanner.SdkManager
import app.root.RootChecker
import background.scan.BackgroundScanScheduler
import com.velrino.zonealarm.mobilesecurity.Apps.AppScanner
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager
import java.io.File
import java.io.FileNotFoundException

class MetadataExporter(
    private val context: Context, private val utils: AppUtils,
    private val sdkClientWrapper: SdkManager, private val selmeLixManager: SelmeLixManager,
    private val appThreatManager: AppScanner, private val rootChecker: RootChecker,
    private val deviceSettingsChecker: DeviceSettingsScanner, private val backgroundScanAlarmManager: BackgroundScanScheduler,
    private val licenseUtils: LicenseManager, private val mitmManager: MitmDetector
) {

    companion object

    fun collectLogData(): List<DataMessage> {
        // Each index 0 to 8 is assigned below, so adding a source means growing this size as well,
        // or the new assignment throws an out-of-bounds error.
        val logDataArray = arrayOfNulls<DataMessage>(9)
        // The cast assumes the application object is ZaApplication and throws ClassCastException
        // otherwise.
        logDataArray[0] = (context.applicationContext as ZaApplication).buildDebugInfo()
        logDataArray[1] = licenseUtils.buildLicenseEvent()
        logDataArray[2] = backgroundScanAlarmManager.describe()
        logDataArray[3] = sdkClientWrapper.buildReport()
        logDataArray[4] = selmeLixManager.logData
        logDataArray[5] = rootChecker.getLogData()
        logDataArray[6] = deviceSettingsChecker.buildReport()
        logDataArray[7] = mitmManager.buildThreatReport()
        logDataArray[8] = appThreatManager.buildReport()

        // requireNoNulls throws IllegalArgumentException if any slot is still null, so every index
        // must be filled before this line.
        return logDataArray.requireNoNulls().asList()
    }

    @Throws(FileNotFoundException::class)
    fun writeMetadataFile(): File {
        val fileLines = collectLogData()
        val builder = StringBuilder()

        builder.append(
            "//////////////////////////\n" +
                    "////////// ZA ////////////\n" +
                    "//////////////////////////\n\n")

        // Entries are appended with no separator, so any line breaks between sections must come
        // from each DataMessage's toString.
        for (line in fileLines)
            builder.append(line.toString())

        // writeText replaces an existing file of the same name, so each export overwrites the
        // previous one. A missing log directory surfaces as the declared FileNotFoundException.
        val inFile = File(utils.logDirectory, "metadata_za.txt").also {file ->
            file.writeText(builder.toString())
        }

        return inFile
    }
}
