package com.velrino.zonealarm.mobilesecurity.fragments

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.velrino.zonealarm.mobilesecurity.Logger.ActivityLogTrigger
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.binding.WebContentBinding
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity
import com.velrino.zonealarm.mobilesecurity.tracking.Callback
import gr.cosmote.mobilesecurity.R
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class AboutFragment : Fragment() {

    /**
     * Assigned in onCreateView, and every helper reads this field, so none of them may run before
     * that assignment.
     */
    lateinit var binding: WebContentBinding
    lateinit var utils: AppUtils2
    /**
     * This and the other lateinit services are filled by injection in onAttach.
     */
    lateinit var licenseUtils: LicenseManager
    lateinit var tracker: Callback

    /**
     * Counts taps on the version layout since the last reset, and the five-second timer started on
     * the first tap resets it.
     */
    private var versionTapCount: Int = 0
    /**
     * Counts icon taps made while licenseState is nonzero; the first version tap zeroes it, so
     * only icon taps after that tap count toward unlocking.
     */
    private var licenseCheckCount = 0

    private fun configureWebView() {
        val webView = binding.webView
        // Hide the web view's scroll bars and disable overscroll.
        webView.setVerticalScrollBarEnabled(false)
        webView.setHorizontalScrollBarEnabled(false)
        webView.overScrollMode = View.OVER_SCROLL_NEVER
    }

    @Suppress("DEPRECATION")
    private fun getCurrentLocale(): Locale {
        // From API 24 the configuration holds a locale list whose first entry is the preferred
        // one, while older releases expose a single locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return resources.configuration.locales.get(0)
        } else {
            //noinspection deprecation
            return resources.configuration.locale
        }
    }

    private fun getISOLocaleCodes(locale: Locale): Pair<String, String> {
        // Gives the three-letter ISO codes, e.g. fr_CA gives ("CAN", "fra"); every page loader
        // compares against these, so a language match alone can choose a page.
        return Pair(locale.isO3Country, locale.isO3Language)
    }

    private fun openActivation() {
        val activity = requireActivity()

        // When already inside ActivationActivity, switch its fragment instead of stacking a second
        // copy of that activity.
        if (activity is ActivationActivity) {
            activity.openSubscriptionFragment()
        } else {

            val intent = Intent(requireActivity(), ActivationActivity::class.java)
            intent.putExtra("temp_registration", true)

            activity.startActivity(intent)
        }
    }

    private fun incrementLicenseCheckCount() {
        if (licenseUtils.licenseState != 0)
            licenseCheckCount++
    }

    private fun loadAboutPage(view: WebView) {
        // Flags are checked in order and the first one set wins; flag 106 skips the locale lookup
        // and shows about.html.
        if (ZaApplication.isFlagSet(106)) {
            view.loadUrl("file:///android_asset/about.html")
        } else {
            val currentLocale = getCurrentLocale()
            val isoCodes = getISOLocaleCodes(currentLocale)
            AppLogger.debug("ISO country = ${isoCodes.first}")
            AppLogger.debug("ISO languages = ${isoCodes.second}")
            if (ZaApplication.isFlagSet(16)) {
                loadEnglishAboutPage(isoCodes.first, isoCodes.second, view)
            } else {
                if (ZaApplication.isFlagSet(128)) {
                    loadFrenchItalianGermanPage(isoCodes.first, isoCodes.second, view)
                } else {
                    if (ZaApplication.isFlagSet(256)) {
                        loadCzechAboutPage(isoCodes.first, isoCodes.second, view)
                    } else {
                        loadDefaultAboutPage(isoCodes.first, isoCodes.second, view)
                    }
                }
            }
        }
    }

    private fun showAppVersion() {
        try {
            val versionName = utils.versionName
            // version_text is a format string filled with the version name, and " QA" is appended
            // when isFeatureDisabled returns true.
            binding.appVersion.text = getString(R.string.version_text).format(versionName)
                .plus(if (AppUtils2.isFeatureDisabled()) " QA" else "")
        } catch (e: PackageManager.NameNotFoundException) {
            // If the package lookup fails, the label is left blank instead of the exception
            // escaping onCreateView.
            binding.appVersion.text = ""
            AppLogger.error("Exception: $e")
        }
    }

    private fun loadChineseAboutPage(country: String, webView: WebView) {
        // Only mainland China (CHN) and Taiwan (TWN) have their own pages, so other
        // Chinese-language regions such as Hong Kong get about.html.
        if (country == Locale.SIMPLIFIED_CHINESE.isO3Country) {
            webView.loadUrl("file:///android_asset/about_zh-rCN.html")
        } else if (country == Locale.TRADITIONAL_CHINESE.isO3Country) {
            webView.loadUrl("file:///android_asset/about_zh-rTW.html")
        } else {
            webView.loadUrl("file:///android_asset/about.html")
        }
    }

    private fun setupBugReportButton() {
        // With this resource true, icon taps only feed the unlock count; with it false, each tap
        // is also passed to ActivityLogTrigger.
        if (resources.getBoolean(R.bool.report_a_bug_enabled_on_setting_screen)) {
            binding.iconImage.setOnClickListener { incrementLicenseCheckCount() }
        } else {
            val trigger: ActivityLogTrigger = ActivityLogTrigger(
                8,
                tracker
            )
            binding.iconImage.setOnClickListener { v: View? ->
                trigger.countActivity(requireActivity())
                incrementLicenseCheckCount()
            }
        }
    }

    private fun loadEnglishAboutPage(country: String, language: String, webView: WebView) {
        // Russian is tested first, so Russian language in the US still gets the Russian page; any
        // locale that is neither Russian nor English falls back to about_ro.html, not about.html.
        if (
            country == Locale("ru", "RU").isO3Country
            || language == Locale("ru", "RU").isO3Language
        ) {
            webView.loadUrl("file:///android_asset/about_ru.html")
        } else if (
            country == Locale.US.isO3Country
            || country == Locale.UK.isO3Country
            || language == Locale.ENGLISH.isO3Language
        ) {
            webView.loadUrl("file:///android_asset/about_en.html")
        } else {
            webView.loadUrl("file:///android_asset/about_ro.html")
        }
    }

    private fun loadFrenchItalianGermanPage(country: String, language: String, webView: WebView) {
        if (
            country == Locale.FRANCE.isO3Country
            || language == Locale.FRENCH.isO3Language
        ) {
            webView.loadUrl("file:///android_asset/about_fr.html")
        } else if (
            country == Locale.ITALY.isO3Country
            || language == Locale.ITALIAN.isO3Language
        ) {
            webView.loadUrl("file:///android_asset/about_it.html")
        } else if (
            country == Locale.GERMANY.isO3Country
            || language == Locale.GERMAN.isO3Language
        ) {
            webView.loadUrl("file:///android_asset/about_de.html")
        } else {
            webView.loadUrl("file:///android_asset/about.html")
        }
    }

    private fun loadCzechAboutPage(country: String, language: String, webView: WebView) {
        if (
            country == Locale("cs", "CZ").isO3Country
            || language == Locale("cs", "CZ").isO3Language
        ) {
            webView.loadUrl("file:///android_asset/about_cs.html")
        } else {
            // Unlike the other loaders, the fallback here is the English page.
            webView.loadUrl("file:///android_asset/about_en.html")
        }
    }

    private fun loadDefaultAboutPage(country: String, language: String, webView: WebView) {
        // Branches are tried top to bottom, and either country or language may match, so fr_CA
        // ("CAN", "fra") still gets the French page.
        if (
            country == Locale.FRANCE.isO3Country
            || language == Locale.FRENCH.isO3Language
        ) {
            webView.loadUrl("file:///android_asset/about_fr.html")
        } else if (
            country == Locale.ITALY.isO3Country
            || language == Locale.ITALIAN.isO3Language
        ) {
            webView.loadUrl("file:///android_asset/about_it.html")
        } else if (
            country == Locale.GERMANY.isO3Country
            || language == Locale.GERMAN.isO3Language
        ) {
            webView.loadUrl("file:///android_asset/about_de.html")
        } else if (
            country == Locale("es", "ES").isO3Country
            || language == Locale("es", "ES").isO3Language
        ) {
            webView.loadUrl("file:///android_asset/about_es.html")
        } else if (
            country == Locale("el", "GR").isO3Country
            || language == Locale("el", "GR").isO3Language
        ) {
            webView.loadUrl("file:///android_asset/about_el.html")
        } else if (language == Locale.CHINESE.isO3Language) {
            loadChineseAboutPage(country, webView)
        } else {
            webView.loadUrl("file:///android_asset/about.html")
        }
    }

    private fun setupVersionClickListener(view: View) {
        val logoLayout = view.findViewById<View>(R.id.cplogo_version_layout)
        logoLayout.setOnClickListener {
            AppLogger.debug("version click")
            // While licenseState is 0, taps are neither counted nor able to open activation.
            if (licenseUtils.licenseState == 0)
                return@setOnClickListener

            versionTapCount++
            if (versionTapCount == 10 && licenseCheckCount > 0) {
                openActivation()
            } else if (versionTapCount == 1) {
                // The first tap starts the window: it clears earlier icon taps and schedules a
                // reset of both counters 5000 ms later on the Timer's own thread.
                licenseCheckCount = 0
                val resetClickCountTask: TimerTask = object : TimerTask() {
                    override fun run() {
                        AppLogger.debug("resetting click counter")
                        versionTapCount = 0
                        licenseCheckCount = 0
                    }
                }
                val timer = Timer()
                timer.schedule(resetClickCountTask, (1000 * 5).toLong())
            }
        }
    }

    // Lifecycle methods
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = DataBindingUtil.inflate<WebContentBinding>(
            inflater, R.layout
                .fragment_about, container, false
        )
        // Stored before configureWebView and the other helpers run, because they read the field
        // rather than the local.
        this.binding = binding
        binding.copyright.text = getString(R.string.copyright_massage).format(Calendar.getInstance()[Calendar.YEAR])
        configureWebView()
        loadAboutPage(binding.webView)

        showAppVersion()
        setupBugReportButton()
        setupVersionClickListener(binding.root)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        tracker.onSizeChanged(0)
        AppLogger.info("AboutFragment - onResume")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val zaComponent = (context.applicationContext as ZaApplication).zaComponent
        // Fills utils, licenseUtils and tracker; onAttach runs before onCreateView, which needs
        // all three.
        zaComponent.inject(this)
    }

}
