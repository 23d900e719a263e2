/*
 * Reads a URL from the incoming intent and requires an active license. A web URL opens the link
 * scanning screen through MainActivity's navigation graph, and any other text shows an error
 * toast. A caught exception is only logged, and the activity finishes and removes its task
 * afterwards.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavDeepLinkBuilder
import app.browser.BrowserUtils
import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import gr.cosmote.mobilesecurity.R
import javax.inject.Inject
import app.navigation.LicenseManager
import app.log.Logger

/** Activity invoked via deeplink to scan URL */
class LinkScanningReceiverActivity : AppCompatActivity() {

    /**
     * Both fields are filled by the inject call in onCreate, which must run before either field is
     * read.
     */
    @Inject lateinit var scanner: LinkScanningManager
    @Inject lateinit var licenseUtils: LicenseManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as ZaApplication).zaComponent.inject(this)

        try {
            val intent = intent
            val urlToScan = BrowserUtils.INSTANCE.getIntentUrlOrText(intent)
            Logger.infoMessage(
                "Processing deep link [text=$urlToScan, action=${intent.action}]")

            // The license check comes after the text is read and logged; throwing here jumps to
            // the catch, so neither the screen nor the toast appears.
            if(!licenseUtils.isLicenseActive()) {
                throw IllegalStateException("Link Scanning is used while not registered")
            }

            if (BrowserUtils.INSTANCE.isWebUrl(urlToScan)) {
                // open the link scanning screen through MainActivity's navigation graph
                NavDeepLinkBuilder(this)
                    .setComponentName(MainActivity::class.java)
                    .setGraph(R.navigation.main_nav_graph)
                    .setDestination(R.id.link_scanning_fragment)
                    .setArguments(ScanRequestBuilder(urlToScan).toBundle())
                    .createTaskStackBuilder()
                    .startActivities()
            } else {
                Toast.makeText(
                    this, R.string.link_scanning_input_error_message, Toast.LENGTH_SHORT).show()
            }

        } catch (ex: Exception) {
            Logger.error("Failed to process deep link to scan URL", ex)
        }

        // This is reached after the scan screen is started, after the toast, or after a caught
        // error.
        finishAndRemoveTask()
    }
}
