/*
 * Builds the About screen's text from injected helpers and app resources, and handles a hidden
 * gesture on the version label. Injection in init has to finish before anything reads the lateinit
 * fields, so state is computed lazily on first access rather than during construction. The
 * production URL choice is read from BaseUrlStore at init and held locally. setDebugUrl changes
 * only that local copy, and updateDebugUrl writes it back to the store. Taps on the version label
 * are counted in clickCount, which a coroutine clears five seconds after the first tap.
 */
package app.about

import android.app.Application
import android.content.pm.PackageManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.log.Logger
import app.navigation.AppUtils
import app.navigation.LicenseManager
import app.scanner.SdkManager
import app.text.TextInjector
import c5.BaseUrlStore
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager
import gr.cosmote.mobilesecurity.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Calendar
import javax.inject.Inject

class AboutViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var utils: AppUtils

    @Inject
    lateinit var licenseUtils: LicenseManager

    @Inject
    lateinit var selmeLixManager: SelmeLixManager

    @Inject
    lateinit var sdkClientWrapper: SdkManager

    @Inject
    lateinit var zaUrlUtils: BaseUrlStore

    private var clickCount = 0

    private var prodUrl: Boolean = true


    companion object {
        private const val TAG = "About"
    }

    val state: AboutUiState by lazy {
        buildState()
    }

    init {
        // Must run before isZaUrlEnabled below, which reads the lateinit zaUrlUtils and would
        // throw if it were not yet injected.
        TextInjector.get(this).inject(this)

        prodUrl = isZaUrlEnabled()

        Logger.verboseMessageWithTag(TAG, "vm init")
    }

    private fun buildState(): AboutUiState {
        Logger.verboseMessageWithTag(TAG, "vm clac")
        val context = getApplication<Application>()

        val versionText = buildVersionText()
        val sdkVersionText = "App Protect: ${sdkClientWrapper.version}"

        val selmeLixVersionText =
            if (selmeLixManager.isOnpFeatureSupported())
                "ONP: ${selmeLixManager.getVersion()}"
            else null

        val copyrightMsg = context.getString(R.string.copyright_message).format(Calendar.getInstance()[Calendar.YEAR])

        // The resource value is negated, so a true flag yields reportABugEnabled false.
        val reportABugEnabled = !context.resources.getBoolean(R.bool.report_a_bug_enabled_on_setting_screen)

        // Any license status other than 0 enables the license management entry.
        val licenseManagementEnabled = licenseUtils.getLicenseStatus() != 0

        return AboutUiState(versionText, sdkVersionText, selmeLixVersionText, copyrightMsg, reportABugEnabled, licenseManagementEnabled)
    }

    private fun buildVersionText(): String {
        val stringBuilder = StringBuilder()
        // If the version lookup throws NameNotFoundException, nothing is appended and an empty
        // string is returned; for example, version "1.2" on a dev build gives the formatted text
        // followed by " QA".
        try {
            val context = getApplication<Application>()
            val versionName = utils.versionName

            val version = context.getString(R.string.version_text).format(versionName)

            stringBuilder.append(version)
            if (AppUtils.isDevBuild()) {
                stringBuilder.append(" QA")
            }
        }
        catch (e: PackageManager.NameNotFoundException) {
            Logger.errorWithTag(TAG, "error getting app version", e)
        }
        return stringBuilder.toString()
    }

    override fun onCleared() {
        Logger.infoMessageWithTag(TAG, "about vm cleared")
    }

    fun onVersionClick(): Boolean {
        clickCount++

        Logger.debugMessage("click [$clickCount]")

        // Only the seventh tap inside the window returns true; taps eight and later return false
        // until the reset sets the count back to 0.
        if (clickCount == 7) {
            return true
        }

        // The first click starts a five second window after which the counter resets
        if (clickCount == 1) {
            viewModelScope.launch {
                delay(5_000)
                Logger.debugMessage("resetting click counter")
                clickCount = 0
            }
        }

        return false
    }

    /**
     * Stores the choice only; it has no effect on the URL store until updateDebugUrl is called.
     */
    fun setDebugUrl(prod: Boolean) {
        Logger.infoMessage("updating debug url, prod: [$prod]")
        prodUrl = prod
    }

    fun updateDebugUrl() {
        zaUrlUtils.setProduction(prodUrl)
    }

    fun isZaUrlEnabled(): Boolean {
        return zaUrlUtils.isProduction
    }

    fun isProtectionEnabled(): Boolean {
        return ZaApplication.isFlagSet(4)
    }

}
