/*
 * Builds a password-protected zip of the app's log files on request and reports the result through
 * LiveData. prepareLogs first picks a timestamped output path under filesDir. On the IO dispatcher
 * it then deletes older logfile_ archives and calls collectLogs. collectLogs gathers the candidate
 * files, pauses Logger collection and the URL reputation file logger while it zips them, and
 * restores both in finally. The lateinit collaborators are filled by the injection in init, so
 * they are set before prepareLogs can run. The state starts as LOADING and ends as READY or ERROR.
 */
package app.log

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import app.navigation.AppUtils
import app.text.TextInjector
import app.zip.LogZipHelper
import com.velrino.urlrsdk.UrlReputationSdk
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager
import gr.cosmote.mobilesecurity.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import org.apache.commons.io.FileUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SendLogsViewModel(app: Application) : AndroidViewModel(app) {

    @Inject
    lateinit var metadataLogCollector: MetadataExporter

    @Inject
    lateinit var registrationLogCollector: RequestLogger

    @Inject
    lateinit var selmeLixManager: SelmeLixManager

    @Inject
    lateinit var utils: AppUtils

    private val mutableStateLiveData = MutableLiveData(LoadState.LOADING)

    val stateLiveData: LiveData<LoadState> get() = mutableStateLiveData
    /**
     * This holds the full path of the zip file, not a directory; it stays empty until prepareLogs
     * sets it.
     */
    var logDirectory = ""
        private set

    private val context: Context get() = getApplication<Application>()

    init {
        TextInjector.get(this)
            .inject(this)
    }

    /**
     * Adds UrlReputation logs to the file list that will be collected.
     *
     * @return true if the URL filtering log directory is set
     */
    private fun addUrlfLogs(files: MutableList<File>): Boolean {
        // When urlfLogDir is empty or null the file logger is never disabled, so this returns
        // false and collectLogs does not re-enable the logger.
        val urlfLogDir = selmeLixManager.urlfLogDir
        if (!TextUtils.isEmpty(urlfLogDir)) {
            // Disable the URL reputation file logger while its logs are collected
            UrlReputationSdk.setFileLoggerEnable(false)
            val logDir = File(urlfLogDir)
            if (logDir.isDirectory) {
                // listFiles can return null, which orEmpty turns into no files; only direct
                // children are added, not nested folders.
                for (child in logDir.listFiles().orEmpty()) {
                    if (child.isFile && child.exists()) files.add(child)
                }
            } else {
                Logger.errorMessage("Unable to collect urlf logs")
            }
            // This returns true even when the path is not a directory, because the file logger was
            // already disabled and must be turned back on in collectLogs.
            return true
        }
        return false
    }

    /**
     * Deletes log archives previously generated in the given folder
     */
    private fun cleanOldLogs(rootFolder: String) {
        try {
            // The search does not recurse and only matches the .log extension; the logfile_ prefix
            // check then limits deletion to archives built by buildLogFilePath.
            val logFiles = FileUtils.listFiles(File(rootFolder), arrayOf("log"), false)
            for (f in logFiles) {
                if (f.isFile && f.name.startsWith("logfile_") && f.delete()) {
                    Logger.infoMessage("deleting old log: ${f.name}")
                }
            }
        } catch (e: Exception) {
            Logger.error("error cleaning old files", e)
        }
    }

    /**
     * Collects all files that should be displayed as logs of the App.
     * Then zips them through {@link LogZipHelper}.
     *
     * @return true if logs were successfully collected
     */
    private fun collectLogs(): Boolean {
        val files = ArrayList<File>()
        // The previous state is saved so that finally restores it instead of forcing collection
        // on.
        val wasCollecting = Logger.isCollecting()

        val outputLog = File(this.logDirectory)
        // A leftover file at the output path is deleted first; if that deletion fails, this
        // returns false before logging is paused.
        if (outputLog.exists() && !outputLog.delete()) return false

        var generatedUrlfLogs = false
        try {
            // Pause log collection while the logs are gathered
            Logger.setCollecting(false)

            // 1. Bind log files
            val baseDir = utils.logDirectory
            files.add(File(baseDir, "logfile1.txt"))
            files.add(File(baseDir, "logfile2.txt"))

            // 2. Bind metadata log
            files.add(metadataLogCollector.writeMetadataFile())

            // 3. Bind registration log
            files.add(registrationLogCollector.logFile)

            // 4. Bind urlreputation
            if (selmeLixManager.isOnpFeatureSupported) {
                generatedUrlfLogs = addUrlfLogs(files)
            }

            // Files that were never written are dropped; for example, if logfile2.txt does not
            // exist, the zip holds only the remaining files.
            val filesToZip = files.filter { it.exists() }.toCollection(ArrayList())

            // 5. Zip the existing files with a password
            LogZipHelper.zip(
                filesToZip,
                outputLog,
                context.getString(R.string.log_pass)
            )
            return true
        } catch (e: Exception) {
            Logger.error("error getting logs", e)
        } finally {
            Logger.setCollecting(wasCollecting)
            if (generatedUrlfLogs) {
                try {
                    UrlReputationSdk.setFileLoggerEnable(true)
                } catch (e: Exception) {
                    // ignored
                }
            }
        }
        // This is reached only after an exception, because the successful path returns inside try,
        // with finally still run.
        return false
    }

    /**
     * The timestamp has second resolution and Locale.US keeps its digits ASCII; two calls in the
     * same second yield the same name, and collectLogs then deletes the existing file.
     */
    private fun buildLogFilePath(path: String): String =
        "$path/logfile_${SimpleDateFormat("yyyy_MM_dd__HH_mm_ss", Locale.US).format(Date())}.log"

    fun prepareLogs() {
        viewModelScope.launch {
            try {
                Logger.infoMessage("preparing logs...")
                // If filesDir is null, the !! throws and the catch below sets ERROR.
                val rootDir = context.filesDir!!.absolutePath
                logDirectory = buildLogFilePath(rootDir)
                // cleanOldLogs runs before collectLogs, so the new archive is not yet on disk when
                // old ones are removed.
                val isCollected = withContext(Dispatchers.IO) {
                    cleanOldLogs(rootDir)
                    collectLogs()
                }
                Logger.infoMessage("logs prepared: $isCollected")
                // setValue is valid here because viewModelScope resumes on the main thread after
                // withContext returns.
                mutableStateLiveData.setValue(if (isCollected) LoadState.READY else LoadState.ERROR)
            } catch (e: Exception) {
                Logger.error("error while collecting logs", e)
                mutableStateLiveData.setValue(LoadState.ERROR)
            }
        }
    }

    companion object
}
